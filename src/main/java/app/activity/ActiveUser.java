package app.activity;

/** A user at work on a project: who (id, name and e-mail) and which project (id and name). */
public class ActiveUser {

	private final String userKey;
	private final String userName;
	private final String email;
	private final String projectKey;
	private final String projectName;

	public ActiveUser(String userKey, String userName, String email, String projectKey, String projectName) {
		this.userKey = userKey;
		this.userName = userName;
		this.email = email;
		this.projectKey = projectKey;
		this.projectName = projectName;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getUserName() {
		return userName;
	}

	public String getEmail() {
		return email;
	}

	public String getProjectKey() {
		return projectKey;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProject() {
		return projectName;
	}
}
