package common.util;

import java.util.Locale;

/** The operating system the server runs on. */
public final class Platform {

	private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	private Platform() {
	}

	public static boolean isWindows() {
		return OS.startsWith("windows");
	}

	public static boolean isMac() {
		return OS.startsWith("mac");
	}

	public static boolean isLinux() {
		return OS.startsWith("linux");
	}

	/** Linux and the other Unix systems (not macOS, which isMac answers). */
	public static boolean isUnix() {
		return OS.contains("nux") || OS.contains("nix") || OS.contains("aix") || OS.contains("sunos") || OS.contains("bsd");
	}
}
