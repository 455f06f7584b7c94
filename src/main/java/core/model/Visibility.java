package core.model;

/**
 * Stand-in for the modelling engine's visibility of an attribute or operation, by its label.
 */
public enum Visibility {
	PUBLIC("public"), PROTECTED("protected"), PRIVATE("private"), PACKAGE("package");

	private final String label;

	Visibility(String label) {
		this.label = label;
	}

	public String getLabel() { return label; }

	/** The visibility of that label; null for none or another text. */
	static Visibility of(String label) {
		for (Visibility v : values()) {
			if (v.label.equalsIgnoreCase(label)) return v;
		}
		return null;
	}
}
