package core.model;

/**
 * Stand-in for the details of a model in the modelling engine: its tagged values, added as children.
 */
public class ModelDetails extends ProjectEntry {

	public ModelDetails(String id) {
		super(id, null, "ModelDetails");
	}
}
