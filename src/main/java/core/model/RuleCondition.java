package core.model;

/** Stand-in for a rule's entry of the modelling engine's condition-action table: the table's condition it refers to. */
public class RuleCondition extends ProjectEntry {
	private final Condition ref;

	public RuleCondition(String id, String name, Condition ref) {
		super(id, name, "RuleCondition");
		this.ref = ref;
	}

	public Condition getRef() {
		return ref;
	}
}
