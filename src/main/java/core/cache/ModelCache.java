package core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the cache of loaded model elements of the modelling engine, over the store it was
 * made with. It holds nothing until elements are loaded, which this program does not do.
 */
public class ModelCache {
	private final Object source;
	private final Map<String, Object> elements = new LinkedHashMap<String, Object>();

	public ModelCache(Object source) {
		this.source = source;
	}

	public synchronized int elementCount() { return elements.size(); }

	public synchronized void clear() { elements.clear(); }
	public void close() { clear(); }
	public void dispose() { clear(); }
	public void release() { clear(); }
}
