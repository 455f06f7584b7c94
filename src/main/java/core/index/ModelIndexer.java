package core.index;

import core.model.ModelRepository;

/**
 * Stand-in for the search indexer of a loaded model in the modelling engine: it follows one model
 * repository until closed. No search index is built.
 */
public class ModelIndexer {
	private ModelRepository repository;

	public ModelIndexer(ModelRepository repository) {
		this.repository = repository;
	}

	public synchronized void close() {
		repository = null;
	}

	public void dispose() { close(); }
}
