package core.app;

import java.io.File;

/**
 * Stand-in for the modelling engine's application context (not in this tree, not rebuilt): its file
 * service, which names a file by its absolute path (the engine's workspace folders are not here).
 * It reads no project file.
 */
public class AppContext {
	private static final AppContext INSTANCE = new AppContext();
	private final FileService fileService = new FileService();

	public static AppContext getInstance() { return INSTANCE; }

	public FileService getFileService() { return fileService; }

	/** The engine's file service. */
	public static class FileService {
		public String resolvePath(File file) {
			return file.getAbsolutePath();
		}
	}
}
