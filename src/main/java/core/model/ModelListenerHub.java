/*
 * Holds the indexers and caches that follow one loaded model's changes, each appended in
 * registration order; duplicates are kept.
 */
package core.model;

import java.util.ArrayList;
import java.util.List;

import core.cache.ModelCache;
import core.index.ModelIndexer;

/**
 * The indexers and caches registered to follow the changes of one loaded model.
 */
public class ModelListenerHub {
	private final List<ModelIndexer> indexers = new ArrayList<ModelIndexer>();
	private final List<ModelCache> caches = new ArrayList<ModelCache>();

	public synchronized void addIndexer(ModelIndexer indexer) { indexers.add(indexer); }
	public synchronized void addCache(ModelCache cache) { caches.add(cache); }
	/**
	 * These overloads forward to addIndexer or addCache, chosen by the argument's compile-time
	 * type, so they share its locking.
	 */
	public void addListener(ModelIndexer indexer) { addIndexer(indexer); }
	public void addListener(ModelCache cache) { addCache(cache); }
	public void register(ModelIndexer indexer) { addIndexer(indexer); }
	public void register(ModelCache cache) { addCache(cache); }

}
