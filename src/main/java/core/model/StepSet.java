package core.model;

/**
 * Stand-in for the modelling engine's steps of a procedure or step: the steps added to it as children.
 */
public class StepSet extends ProjectEntry {

	public StepSet(String id) {
		super(id, null, "StepSet");
	}

	/** The step set of the owner, a child made empty on first use. */
	static StepSet of(ProjectEntry owner) {
		StepSet set = ModelParts.child(owner, StepSet.class);
		if (set == null) {
			set = new StepSet(owner.getId() + "_steps");
			owner.addChild(set);
		}
		return set;
	}

	public StepElement[] getItems() {
		return ModelParts.children(this, StepElement.class).toArray(new StepElement[0]);
	}
}
