package app.resource;

import java.util.LinkedHashMap;
import java.util.Map;

import core.resource.Resource;

/**
 * The resources stored with a project file (HTML string properties, embedded images, ...), by name.
 * Stand-in for the modelling engine's resource store, whose file format this program does not
 * read: it holds the resources added to it.
 */
public class ResourceSource {
	private final Map<String, Resource> byName = new LinkedHashMap<String, Resource>();

	public synchronized void add(Resource resource) {
		byName.put(resource.getName(), resource);
	}

	/** The resource of that name; null when there is none. */
	public synchronized Resource find(String name) {
		return name == null ? null : byName.get(name);
	}
}
