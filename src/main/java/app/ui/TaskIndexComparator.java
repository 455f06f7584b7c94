package app.ui;

/**
 * Stand-in for an engine setting the project query worker configures at start (the modelling
 * engine is not rebuilt): it keeps the switch it is given.
 */
public class TaskIndexComparator {
	private static boolean enabled;

	public static void configure(boolean value) {
		enabled = value;
	}
}
