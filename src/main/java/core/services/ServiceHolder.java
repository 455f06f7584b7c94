package core.services;

/**
 * Stand-in for the modelling engine's holder of the service provider its headless rendering
 * looks services up through: the provider set once, shared by all threads.
 */
public final class ServiceHolder {
	private static volatile Object provider;

	private ServiceHolder() {
	}

	public static Object get() {
		return provider;
	}

	public static void set(Object serviceProvider) {
		provider = serviceProvider;
	}
}
