package core.share;

import core.diagram.DiagramLayer;

/** All layers of the diagram are shared. */
public class PublicLayersOption extends ShareLayerOption {
	public boolean accepts(DiagramLayer layer) {
		return true;
	}
}
