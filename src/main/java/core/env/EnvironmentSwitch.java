package core.env;

/**
 * Stand-in for the modelling engine's switch between the desktop environment (true) and a
 * headless server (false).
 */
public class EnvironmentSwitch {
	private static volatile boolean desktop = true;

	public static void set(boolean desktopEnvironment) {
		desktop = desktopEnvironment;
	}
}
