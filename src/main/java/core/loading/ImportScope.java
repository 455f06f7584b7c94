package core.loading;

/**
 * Stand-in for the modelling engine's process-wide import state: whether a project file is being
 * imported (the engine's listeners hold back while it is).
 */
public final class ImportScope {
	private static final ImportScope INSTANCE = new ImportScope();

	private volatile boolean importing;

	private ImportScope() {
	}

	public static ImportScope getInstance() {
		return INSTANCE;
	}

	public void setImporting(boolean importing) {
		this.importing = importing;
	}

	public boolean isImporting() {
		return importing;
	}
}
