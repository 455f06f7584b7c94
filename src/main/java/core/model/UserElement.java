package core.model;

/**
 * Stand-in for a user (an actor) of the modelling engine: its user id (model property "userID"), its
 * user type (a model, property "userType") and its procedures.
 */
public class UserElement extends ProcedureHolder {

	public UserElement(String id, String name, String modelType) {
		super(id, name, modelType);
	}

	public String getUserID() {
		return getModelPropertyAsString("userID");
	}

	public ProjectEntry getUserType() {
		Object type = getModelProperty("userType");
		return type instanceof ProjectEntry ? (ProjectEntry) type : null;
	}
}
