package core.model;

/**
 * Stand-in for a model of the modelling engine that holds columns (an entity).
 */
public class CompositeContainer extends ProjectEntry {

	public CompositeContainer(String id, String name, String modelType) {
		super(id, name, modelType);
	}
}
