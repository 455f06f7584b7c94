package core.render;

import core.diagram.DiagramElement;
import core.diagram.RenderState;
import core.view.DiagramView;

/** Stand-in for the modelling engine's callback through which a diagram model loads and evicts the cached elements it renders. */
public interface ElementCache {
	DiagramView loadElement(DiagramElement element);

	DiagramView loadElement(DiagramElement element, RenderState state);

	void releaseElement(DiagramElement element, DiagramView cached);

	boolean shouldRetainElement(DiagramElement element, DiagramView cached);
}
