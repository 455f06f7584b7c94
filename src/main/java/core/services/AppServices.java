package core.services;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import v.AppLog.ErrorLogger;

/**
 * Stand-in for the modelling engine's application services: the plug-ins it loads from a folder
 * (the jars found there, on a class loader of their own) and the one store its model caches
 * share. The getters are the engine's several names for that store.
 */
public class AppServices {
	private static final AppServices instance = new AppServices();

	private final Map<String, Object> store = new ConcurrentHashMap<String, Object>();
	private volatile ClassLoader pluginLoader;

	public static AppServices getInstance() {
		return instance;
	}

	/** Loads the plug-in jars of that folder; a missing folder holds none. */
	public void init(String pluginFolder) throws MalformedURLException {
		File[] jars = pluginFolder == null ? null : new File(pluginFolder).listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
		int n = jars == null ? 0 : jars.length;
		URL[] urls = new URL[n];
		for (int i = 0; i < n; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		pluginLoader = new URLClassLoader(urls, AppServices.class.getClassLoader());
		ErrorLogger.info("Plug-ins loaded from " + pluginFolder + ": " + n);
	}

	public Map<String, Object> getStore() { return store; }
	public Map<String, Object> getResourceStore() { return store; }
	public Map<String, Object> getEventDispatcher() { return store; }
	public Map<String, Object> getCacheSettings() { return store; }
	public Map<String, Object> getCacheStore() { return store; }
	public Map<String, Object> getContext() { return store; }
}
