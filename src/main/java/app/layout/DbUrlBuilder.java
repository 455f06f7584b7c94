package app.layout;

/** The layout model of a desktop: makes the bars a loaded layout names that the desktop lacks. */
public interface DbUrlBuilder {
	DockableBar createBar(String key);
}
