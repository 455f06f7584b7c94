package core.template;

/** How rendered links to model elements open. */
public enum LinkStyle {
	NEW_WINDOW
}
