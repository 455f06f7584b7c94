package core.resource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the modelling engine's store of the files a project holds (images, long text
 * properties): the resources added to it, by name.
 */
public class ResourceStore {
	private final Map<String, Resource> resources = new LinkedHashMap<String, Resource>();

	public synchronized void addResource(Resource resource) {
		resources.put(resource.getName(), resource);
	}

	/** The resource of that name; null when the store holds none. */
	public synchronized Resource getResource(String name) {
		return resources.get(name);
	}
}
