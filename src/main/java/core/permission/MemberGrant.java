package core.permission;

/** A person invited to a project being saved, by e-mail and name, and the project actions granted. */
public class MemberGrant extends PermissionGroup {

	private static final long serialVersionUID = 1L;

	private String email;
	private String name;

	public MemberGrant() {
	}

	public MemberGrant(String email, String name) {
		this.email = email;
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
