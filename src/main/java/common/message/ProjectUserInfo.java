/*
 * Serializable bean that holds one project user's numeric id, name and email address, each read
 * and written through a plain getter and setter pair.
 */
package common.message;

import java.io.Serializable;

/**
 * A user of a published project.
 */
public class ProjectUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is 0 until it is set, because an int field defaults to 0.
	 */
	private int id;
	private String name;
	private String email;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
