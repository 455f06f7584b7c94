package core.diagram;

import base.diagram.Layer;

/**
 * Stand-in for the modelling engine's layer as a diagram's layer set lists it.
 */
public class DiagramLayer extends Layer {

	public DiagramLayer(String id, String name, boolean visible) {
		super(id, name, visible);
	}
}
