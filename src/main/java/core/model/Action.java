package core.model;

/** Stand-in for the modelling engine's action of a condition-action (decision) table: id and name as set. */
public class Action extends ProjectEntry {

	public Action(String id, String name) {
		super(id, name, "Action");
	}
}
