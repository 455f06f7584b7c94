package core.layers;

import core.diagram.DiagramLayer;

/**
 * Decides which layers of a diagram are drawn when it is rendered.
 */
public interface LayerFilter {
	boolean accepts(DiagramLayer layer);
}
