package core.model;

/** Stand-in for the modelling engine's list of a condition-action table's actions: those added to it as children. */
public class ActionList extends ElementList {

	public ActionList(String id) {
		super(id, "ActionList");
	}
}
