package common.vpp;

import java.io.File;

import common.info.AppInfo;

/**
 * Stand-in for the modelling engine's reader of a project file's header, which names the build
 * of the engine that wrote the file. This program does not read that header: it reads no project
 * file, and every file counts as written by this build.
 */
public final class VppHeaders {
	private VppHeaders() {
	}

	/** The build (a date, yyyyMMdd) that wrote the project file. */
	public static String readVersion(File file) {
		return AppInfo.BUILD;
	}
}
