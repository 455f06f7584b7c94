package core.paths;

import java.io.File;

/**
 * Project folders and names. A project's folder is stored relative to the organization's
 * repository folder when it lies under it, else absolute; the flag {@code portable} asks for '/'
 * as separator in the answer (the stored form). Names of projects and branches become folder
 * names, so they may not hold the characters file systems refuse.
 */
public final class ProjectPaths {

	private static final String INVALID = "\\/:*?\"<>|";

	private ProjectPaths() {
	}

	// ---- folders

	/** The absolute path of the project folder: a relative one is taken under the repository folder. */
	public static String resolve(String projectDir, String repositoryFolder, boolean portable) {
		File dir = new File(projectDir);
		if (!dir.isAbsolute()) {
			dir = new File(getRepositoryPath(repositoryFolder), projectDir);
		}
		return form(dir.getAbsolutePath(), portable);
	}

	public static String resolvePath(String projectDir, String repositoryFolder, boolean portable) {
		return resolve(projectDir, repositoryFolder, portable);
	}

	public static String resolveProjectDir(String projectDir, String repositoryFolder, boolean portable) {
		return resolve(projectDir, repositoryFolder, portable);
	}

	public static String resolveDirectory(String projectDir, String repositoryFolder, boolean portable) {
		return resolve(projectDir, repositoryFolder, portable);
	}

	public static String resolveRepositoryDir(String projectDir, String repositoryFolder, boolean portable) {
		return resolve(projectDir, repositoryFolder, portable);
	}

	public static String resolveWorkDir(String projectDir, String repositoryFolder, boolean portable) {
		return resolve(projectDir, repositoryFolder, portable);
	}

	public static String toAbsolutePath(String projectDir, String repositoryFolder, boolean portable) {
		return resolve(projectDir, repositoryFolder, portable);
	}

	public static String getProjectPath(String projectDir, String repositoryFolder, boolean portable) {
		return resolve(projectDir, repositoryFolder, portable);
	}

	public static String getVersionPath(String projectDir, String repositoryFolder, boolean portable) {
		return resolve(projectDir, repositoryFolder, portable);
	}

	/** The absolute path of the repository folder. */
	public static String getRepositoryPath(String repositoryFolder) {
		return new File(repositoryFolder).getAbsolutePath();
	}

	/** The path relative to the base folder where it lies under it; else the path, absolute. */
	public static String relativize(String path, String base, boolean portable) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			return form(path, portable);
		}
		String abs = file.getAbsolutePath();
		String root = new File(base).getAbsolutePath();
		if (abs.equals(root)) {
			return "";
		}
		if (abs.startsWith(root + File.separator)) {
			return form(abs.substring(root.length() + 1), portable);
		}
		return form(abs, portable);
	}

	public static String relativizeProjectDir(String path, String base, boolean portable) {
		return relativize(path, base, portable);
	}

	public static String toRelativePath(String path, String base, boolean portable) {
		return relativize(path, base, portable);
	}

	public static String getRelativePath(String path, String base, boolean portable) {
		return relativize(path, base, portable);
	}

	private static String form(String path, boolean portable) {
		return portable ? path.replace(File.separatorChar, '/') : path;
	}

	// ---- names

	/**
	 * True where the name is not blank and holds none of the characters file systems refuse
	 * (control characters, \ / : * ? " < > |); with {@code noSeparators} false, '/' and '\' pass
	 * (a path of names).
	 */
	public static boolean isValidName(String name, boolean noSeparators) {
		return name != null && name.trim().length() > 0 && findInvalidChars(name, noSeparators) == null;
	}

	public static boolean isValidProjectName(String name, boolean noSeparators) {
		return isValidName(name, noSeparators);
	}

	/** The refused characters in the name, each once, in order; null where there are none. */
	public static char[] findInvalidChars(String name, boolean noSeparators) {
		if (name == null) {
			return null;
		}
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (isInvalid(c, noSeparators) && found.indexOf(String.valueOf(c)) < 0) {
				found.append(c);
			}
		}
		return found.length() > 0 ? found.toString().toCharArray() : null;
	}

	public static char[] getInvalidChars(String name, boolean noSeparators) {
		return findInvalidChars(name, noSeparators);
	}

	public static char[] invalidNameChars(String name, boolean noSeparators) {
		return findInvalidChars(name, noSeparators);
	}

	/** The name with each refused character replaced by '_'. */
	public static String sanitizeName(String name, boolean noSeparators) {
		StringBuilder out = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			out.append(isInvalid(c, noSeparators) ? '_' : c);
		}
		return out.toString();
	}

	private static boolean isInvalid(char c, boolean noSeparators) {
		if (c < ' ') {
			return true;
		}
		if (c == '/' || c == '\\') {
			return noSeparators;
		}
		return INVALID.indexOf(c) >= 0;
	}
}
