package core.diagram;

import base.diagram.Layer;

/**
 * Stand-in for a shape on a diagram of the modelling engine: the model it shows, its bounds and
 * the layers it is placed on (none: the diagram's default layer).
 */
public class DiagramShape {
	private final String modelId;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private Layer[] layers;

	public DiagramShape(String modelId, int x, int y, int width, int height) {
		this.modelId = modelId;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String getModelId() { return modelId; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public Layer[] getLayers() { return layers; }
	public void setLayers(Layer[] layers) { this.layers = layers; }
}
