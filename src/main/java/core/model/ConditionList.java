package core.model;

/** Stand-in for the modelling engine's list of a condition-action table's conditions: those added to it as children. */
public class ConditionList extends ElementList {

	public ConditionList(String id) {
		super(id, "ConditionList");
	}
}
