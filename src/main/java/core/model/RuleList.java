package core.model;

/** Stand-in for the modelling engine's list of a condition-action table's rules: those added to it as children. */
public class RuleList extends ElementList {

	public RuleList(String id) {
		super(id, "RuleList");
	}
}
