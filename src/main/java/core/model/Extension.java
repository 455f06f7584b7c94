package core.model;

/**
 * Stand-in for an extension of a flow of events in the modelling engine.
 */
public class Extension extends ProjectEntry {

	public Extension(String id, String name) {
		super(id, name, "Extension");
	}
}
