package core.services;

/**
 * Stand-in for the modelling engine's slot for its service provider, set once before the first
 * project is opened.
 */
public class ServiceHolder {
	private static volatile Object provider;

	public static Object get() {
		return provider;
	}

	public static void set(Object serviceProvider) {
		provider = serviceProvider;
	}
}
