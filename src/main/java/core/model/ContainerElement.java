package core.model;

/**
 * Stand-in for a model of the modelling engine that holds attributes and operations (a class).
 */
public class ContainerElement extends ProjectEntry {

	public ContainerElement(String id, String name, String modelType) {
		super(id, name, modelType);
	}
}
