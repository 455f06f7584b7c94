/*
 * Holds a name and a typed payload object, both set once in the constructor and only read
 * afterwards.
 */
package app.pelviria;

public abstract class NamedItem<UserObject> {

	private final String name;
	private final UserObject userObject;

	public NamedItem(String name, UserObject userObject) {
		super();
		this.name = name;
		this.userObject = userObject;
	}

	public UserObject getUserObject() {
		return userObject;
	}

	public String getName() {
		return name;
	}

}
