package lib.path;

/** Paths of the files stored inside a project ("folder/sub/file"). */
public final class PathUtil {

	private PathUtil() {
	}

	/**
	 * One spelling of a path: '/' as separator (for '\'), no repeated, leading or trailing
	 * separators. Null stays null.
	 */
	public static String normalize(String path) {
		if (path == null) {
			return null;
		}
		String p = path.replace('\\', '/').replaceAll("/{2,}", "/");
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		while (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}
}
