package core.model;

/**
 * Stand-in for the modelling engine's entity behind a view (a wireframe shape): its documentation
 * (model property "documentation") and tagged values.
 */
public class ViewEntity extends ProjectEntry {

	public ViewEntity(String id, String name) {
		super(id, name, "ViewEntity");
	}

	public String getDocumentation() {
		return getModelPropertyAsString("documentation");
	}
}
