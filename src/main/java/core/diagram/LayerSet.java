package core.diagram;

/**
 * Stand-in for the modelling engine's layers of a diagram; the first is its default layer.
 */
public class LayerSet {
	private final DiagramLayer[] layers;

	public LayerSet(DiagramLayer[] layers) {
		this.layers = layers.clone();
	}

	public DiagramLayer[] getLayers() { return layers.clone(); }

	public DiagramLayer getDefaultLayer() { return layers.length == 0 ? null : layers[0]; }
}
