package core.model;

/**
 * Stand-in for a model of the modelling engine that holds procedures: its procedure set, a child made
 * empty on first use.
 */
public class ProcedureHolder extends ProjectEntry {

	public ProcedureHolder(String id, String name, String modelType) {
		super(id, name, modelType);
	}

	public ProcedureSet getProcedureSet() {
		ProcedureSet set = ModelParts.child(this, ProcedureSet.class);
		if (set == null) {
			set = new ProcedureSet(getId() + "_procedures");
			addChild(set);
		}
		return set;
	}
}
