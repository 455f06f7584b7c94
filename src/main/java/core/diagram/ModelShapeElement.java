package core.diagram;

/**
 * Stand-in for a shape of the modelling engine that shows a model (not a connector).
 */
public class ModelShapeElement extends DiagramShape {
	public ModelShapeElement(String modelId, int x, int y, int width, int height) {
		super(modelId, x, y, width, height);
	}
}
