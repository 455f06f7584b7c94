package core.model;

/**
 * Stand-in for a requirement of a use case in the modelling engine: its kind and the id the user
 * gave it.
 */
public class Requirement extends ProjectEntry {
	private final String kind;
	private final String userID;

	public Requirement(String id, String name, String kind, String userID) {
		super(id, name, "Requirement");
		this.kind = kind;
		this.userID = userID;
	}

	public String getKind() {
		return kind;
	}

	public String getUserID() {
		return userID;
	}
}
