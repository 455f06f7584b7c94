package app.undo;

/**
 * Run switches of the list models, selection models and renderers of this package; all off (the
 * default) runs them normally.
 */
final class Config {

	/** Switch of the selection and list-event handlers. */
	static boolean debug;
	/** Switch of the delegating models and their selection mapping. */
	static boolean enabled;
	/** Switch of the preview renderers. */
	static boolean flag;

	private Config() {
	}
}
