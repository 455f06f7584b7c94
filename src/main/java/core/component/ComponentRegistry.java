package core.component;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the modelling engine's registry of the modules a host application brings in; it
 * holds the module classes registered at start.
 */
public class ComponentRegistry {
	private static final ComponentRegistry instance = new ComponentRegistry();
	private final List<Class<?>> modules = new ArrayList<Class<?>>();

	public static ComponentRegistry getInstance() {
		return instance;
	}

	public synchronized void register(Class<?> module) {
		if (!modules.contains(module)) {
			modules.add(module);
		}
	}
}
