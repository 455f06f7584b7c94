package core.model;

/** Stand-in for the modelling engine's condition of a condition-action (decision) table: id and name as set. */
public class Condition extends ProjectEntry {

	public Condition(String id, String name) {
		super(id, name, "Condition");
	}
}
