package core.diagram;

import base.diagram.Layer;
import core.model.ProjectEntry;

/**
 * Stand-in for a shape on a diagram of the modelling engine: its id, type and name, the model it
 * shows (given, or found by its model id in the project of its diagram), its bounds, z-order and
 * the layers it is placed on (none: the diagram's default layer).
 */
public class DiagramShape {
	private final String modelId;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private Layer[] layers;
	private String id;
	private String shapeType;
	private String shapeName;
	private ProjectEntry model;
	private DiagramElement diagram;
	private int zOrder;
	private boolean hidden;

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

	/** The ids of its layers; null when it is on none. */
	public String[] getLayerIds() {
		if (layers == null) return null;
		String[] ids = new String[layers.length];
		for (int i = 0; i < layers.length; i++) ids[i] = layers[i].getId();
		return ids;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getShapeType() { return shapeType; }
	public void setShapeType(String shapeType) { this.shapeType = shapeType; }
	public String getShapeName() { return shapeName; }
	public void setShapeName(String shapeName) { this.shapeName = shapeName; }
	public int getZOrder() { return zOrder; }
	public void setZOrder(int zOrder) { this.zOrder = zOrder; }
	public boolean isHidden() { return hidden; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	public DiagramElement getDiagram() { return diagram; }
	void setDiagram(DiagramElement diagram) { this.diagram = diagram; }
	/** The shape is its own element on the diagram. */
	public DiagramShape getDiagramElement() { return this; }

	public ProjectEntry getModel() {
		if (model != null || modelId == null || diagram == null || diagram.getDiagramModel() == null
				|| diagram.getDiagramModel().getProject() == null) return model;
		return diagram.getDiagramModel().getProject().getRepository().findEntry(modelId);
	}

	public void setModel(ProjectEntry model) { this.model = model; }
}
