/*
 * Adapts an EventSink to the ElementCache interface. Loads go through delegate.fetch with fixed
 * flags. Release evicts the element from the delegate when its view never loaded, and disposes of
 * a view whose state counts as retainable.
 */
package app.pelviria;

import core.event.EventSink;
import core.render.ElementCache;
import core.diagram.DiagramElement;
import core.diagram.RenderState;
import core.view.DiagramView;

final class ElementCacheAdapter implements ElementCache {
	final EventSink delegate;
	ElementCacheAdapter(EventSink delegate) {
		this.delegate = delegate;
	}
	@Override
	public DiagramView loadElement(DiagramElement e) {
		return loadElement(e, (RenderState) null);
	}
	@Override
	public DiagramView loadElement(DiagramElement e, RenderState state) {
		return delegate.fetch(e, true, false, state);
	}

	@Override
	public void releaseElement(DiagramElement el, DiagramView cel) {
		if(el != null && cel != null && !cel.isLoaded()) {
			delegate.evict(el);
		}
		
		if(cel != null && RenderState.isRetainable(cel.getState())) {
			cel.dispose();
		}
	}
	@Override
	public boolean shouldRetainElement(DiagramElement el, DiagramView cached) {
		// Every element is kept; no cached view is ever rejected.
		return true;
	}

}
