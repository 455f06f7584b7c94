package app.pelviria;

/**
 * Stand-in for the modelling engine's settings, which this program does not hold: the engine
 * reads them once when the thumbnail threads start (initialize) and again after a reply is posted
 * (refresh). No engine settings exist here, so this keeps only whether and when they were read.
 */
public class Config {
	private static final Config instance = new Config();

	private boolean initialized;
	private long loadedAt;

	public static Config getInstance() {
		return instance;
	}

	/** Reads the settings once; later calls do nothing. */
	public synchronized void initialize() {
		if (!initialized) {
			initialized = true;
			loadedAt = System.currentTimeMillis();
		}
	}

	/** Reads the settings again (reads them first where initialize never ran). */
	public synchronized void refresh() {
		initialized = true;
		loadedAt = System.currentTimeMillis();
	}
}
