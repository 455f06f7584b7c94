package core.diagram;

/** How a model element or resource was loaded, and what its loader must do when releasing it. */
public class LoadOptions {

	/** Loaded into the session and kept there. */
	public static final int STATE_LOADED = 0;
	/** Loaded only for the caller: disposed when released. */
	public static final int STATE_TEMPORARY = 1;

	private LoadOptions() {
	}

	public static boolean isTemporary(int loadState) {
		return loadState == STATE_TEMPORARY;
	}

	/** Temporary loads are closed on release; session loads stay. */
	public static boolean requiresRelease(int loadState) {
		return isTemporary(loadState);
	}
}
