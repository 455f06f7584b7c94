package app.workspace;

import java.io.File;

/**
 * Stand-in for the modelling engine's workspace (the engine is not rebuilt): the folder its
 * working files go to. Setting it creates the folder.
 */
public class WorkspaceManager {
	private static File workspace;

	public static void setWorkspace(File folder) {
		folder.mkdirs();
		workspace = folder;
	}

	public static File getWorkspace() {
		return workspace;
	}
}
