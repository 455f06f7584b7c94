/*
 * Holds either a user name and password or a numeric user id; each constructor sets one form and
 * leaves the other form's fields null.
 */
package app.task;

public class LoginCredential {
	private String userName;
	private String password;
	private Integer userId;

	public LoginCredential(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * The int is boxed into userId, so getUserId returns non-null only for credentials made with
	 * this constructor.
	 */
	public LoginCredential(int userId) {
		this.userId = userId;
	}

	public Integer getUserId() {
		return this.userId;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getPassword() {
		return this.password;
	}
}
