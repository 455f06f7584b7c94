package core.model;

/** Stand-in for a rule's entry of the modelling engine's condition-action table: the table's action it refers to. */
public class RuleAction extends ProjectEntry {
	private final Action ref;

	public RuleAction(String id, String name, Action ref) {
		super(id, name, "RuleAction");
		this.ref = ref;
	}

	public Action getRef() {
		return ref;
	}
}
