package core.text;

/** Checks on element paths. */
public final class PathChecks {
	private PathChecks() {
	}

	/** True for a null, empty or all-blank path. */
	public static boolean isBlank(String path) {
		return path == null || path.trim().isEmpty();
	}
}
