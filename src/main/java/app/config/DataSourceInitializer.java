package app.config;

/**
 * Stand-in for the modelling engine's data-source set-up, run once before projects are opened;
 * the server's own database is set up by the start servlet, so it only records that it ran.
 */
public class DataSourceInitializer {
	private static volatile boolean initialized;

	public static void init() {
		initialized = true;
	}

	public static void initialize() {
		init();
	}
}
