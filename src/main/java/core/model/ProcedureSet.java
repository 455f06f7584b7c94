package core.model;

/**
 * Stand-in for the modelling engine's procedures of a model: the procedures added to it as children.
 */
public class ProcedureSet extends ProjectEntry {

	public ProcedureSet(String id) {
		super(id, null, "ProcedureSet");
	}

	public ProcedureElement[] getItems() {
		return ModelParts.children(this, ProcedureElement.class).toArray(new ProcedureElement[0]);
	}
}
