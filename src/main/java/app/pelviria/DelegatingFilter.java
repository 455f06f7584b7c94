/*
 * Wraps another LayerFilter and forwards accepts to it unchanged; the extra acceptAll method
 * returns true for any layer.
 */
package app.pelviria;

import core.diagram.DiagramLayer;
import core.layers.LayerFilter;

class DelegatingFilter implements LayerFilter {
	
	private LayerFilter delegate;
	
	public DelegatingFilter(LayerFilter original) {
		delegate = original;
	}

	public boolean acceptAll(DiagramLayer layer) {
		return true;
	}

	@Override
	public boolean accepts(DiagramLayer layer) {
		return delegate.accepts(layer);
	}

}
