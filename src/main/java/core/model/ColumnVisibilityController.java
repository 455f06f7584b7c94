package core.model;

/**
 * Stand-in for an actor of the modelling engine, as a use case's actor lists hold it (the engine's
 * name for the type).
 */
public class ColumnVisibilityController extends ProjectEntry {

	public ColumnVisibilityController(String id, String name) {
		super(id, name, "Actor");
	}
}
