package core.io;

import java.io.File;

/**
 * Stand-in for the modelling engine's file manager, which is not part of this program: the engine
 * keeps its workspace metadata in the file set here (".twworkspace" under WEB-INF). The stand-in
 * holds the file it is given.
 */
public final class FileManager {
	private static File workspaceFolder;

	private FileManager() {
	}

	public static synchronized void setWorkspaceFolder(File workspaceMetaDataFile) {
		workspaceFolder = workspaceMetaDataFile;
	}
}
