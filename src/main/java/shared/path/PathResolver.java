package shared.path;

/**
 * Reads a repository path as stored: null where no path is set (null or blank), else the path
 * without surrounding blanks.
 */
public class PathResolver {

	public String resolve(String path) {
		if (path == null)
			return null;
		String p = path.trim();
		return p.isEmpty() ? null : p;
	}
}
