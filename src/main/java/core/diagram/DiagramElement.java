package core.diagram;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.model.ProjectEntry;
import model.core.ModelElement;

/**
 * Stand-in for a diagram (and a diagram element) of the modelling engine, which is not part of
 * this program: a plain holder of the values its callers read and write. The type is read under
 * several names (getDiagramType, getTypeName, getType, diagramType) as is the name.
 */
public class DiagramElement implements core.model.ProjectNode {
	private ChildList children;
	/** Diagram types the server does not publish or render. */
	private static final String[] DISABLED_TYPES = {};

	private String id;
	private String vpId;
	private String name;
	private String diagramType;
	private String documentation;
	private long lastModified;
	private String lastModifiedBy;
	private int kind;
	private int order;
	private DiagramModel diagramModel;
	private ModelElement parentModel;
	private final List<DiagramShape> shapes = new ArrayList<DiagramShape>();
	private final List<DiagramLayer> layers = new ArrayList<DiagramLayer>();

	private boolean visible = true;
	private int lineStyle;
	private int lineWidth = 1;
	private int fontSize;
	private int layer;
	private String styleName;
	private double scale = 1.0;
	private String notes;
	private Color color;
	private boolean bold;
	private boolean italic;
	private int left;
	private int top;
	private int width;
	private int height;
	private Rectangle bounds;
	private LayerSet layerSet;
	private DiagramLayer activeLayer;
	private ProjectEntry references;

	public DiagramElement() {
	}

	public DiagramElement(String id, String name, String diagramType) {
		this.id = id;
		this.name = name;
		this.diagramType = diagramType;
	}

	public static String[] getDisabledTypes() {
		return DISABLED_TYPES.clone();
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	/** The element id of the project file; the same as the id unless set apart. */
	public String getVpId() { return vpId != null ? vpId : id; }

	private final List<InboundRef> inboundRefs = new ArrayList<InboundRef>();
	private final List<OutboundRef> outboundRefs = new ArrayList<OutboundRef>();

	/** The element's inbound references (connector ends pointing at it); none unless added. */
	public Iterator<InboundRef> inboundRefs() { return inboundRefs.iterator(); }

	/** The element's outbound references (connector ends leaving it); none unless added. */
	public Iterator<OutboundRef> outboundRefs() { return outboundRefs.iterator(); }
	public void setVpId(String vpId) { this.vpId = vpId; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDiagramName() { return name; }
	public String getDisplayName() { return name; }
	public String getShortName() { return name; }

	public String getDiagramType() { return diagramType; }
	public void setDiagramType(String diagramType) { this.diagramType = diagramType; }
	public String getTypeName() { return diagramType; }
	public String getType() { return diagramType; }
	public String diagramType() { return diagramType; }

	public String getDocumentation() { return documentation; }
	public void setDocumentation(String documentation) { this.documentation = documentation; }
	public long getLastModified() { return lastModified; }
	public void setLastModified(long lastModified) { this.lastModified = lastModified; }
	public String getLastModifiedBy() { return lastModifiedBy; }
	public void setLastModifiedBy(String lastModifiedBy) { this.lastModifiedBy = lastModifiedBy; }

	public int getKind() { return kind; }
	public void setKind(int kind) { this.kind = kind; }
	public int getKindCode() { return kind; }
	public int getOrder() { return order; }
	public void setOrder(int order) { this.order = order; }

	public DiagramModel getDiagramModel() { return diagramModel; }
	public DiagramModel getModel() { return diagramModel; }
	public void setDiagramModel(DiagramModel diagramModel) { this.diagramModel = diagramModel; }
	public ModelElement getParentModel() { return parentModel; }
	public void setParentModel(ModelElement parentModel) { this.parentModel = parentModel; }

	public void addShape(DiagramShape shape) {
		shapes.add(shape);
		shape.setDiagram(this);
	}
	public Iterator<DiagramShape> getShapes() { return shapes.iterator(); }
	public int getShapeCount() { return shapes.size(); }
	public int getElementCount() { return shapes.size(); }

	/** The shape on this diagram that shows the given entry, or null. */
	public DiagramShape findShape(ProjectEntry entry) {
		if (entry == null) return null;
		for (DiagramShape s : shapes) {
			if (entry.getId() != null && entry.getId().equals(s.getModelId())) return s;
		}
		return null;
	}

	/** The element's child list; created empty when asked to create it, else null while there is none. */
	public ChildList getChildren(boolean create) {
		if (children == null && create) children = new ChildList();
		return children;
	}

	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public int getLineStyle() { return lineStyle; }
	public void setLineStyle(int lineStyle) { this.lineStyle = lineStyle; }
	public int getLineWidth() { return lineWidth; }
	public void setLineWidth(int lineWidth) { this.lineWidth = lineWidth; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }
	public int getLayer() { return layer; }
	public void setLayer(int layer) { this.layer = layer; }
	/** The diagram's layer of that id; null when it has none. */
	public DiagramLayer getLayer(String layerId) {
		for (DiagramLayer l : layers) {
			if (l.getId().equals(layerId)) return l;
		}
		return null;
	}
	public String getStyleName() { return styleName; }
	public void setStyleName(String styleName) { this.styleName = styleName; }
	public double getScale() { return scale; }
	public void setScale(double scale) { this.scale = scale; }
	public String getNotes() { return notes; }
	public void setNotes(String notes) { this.notes = notes; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public boolean isBold() { return bold; }
	public void setBold(boolean bold) { this.bold = bold; }
	public boolean isItalic() { return italic; }
	public void setItalic(boolean italic) { this.italic = italic; }
	public int getLeft() { return left; }
	public void setLeft(int left) { this.left = left; }
	public int getTop() { return top; }
	public void setTop(int top) { this.top = top; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public LayerSet getLayerSet() { return layerSet; }
	public void setLayerSet(LayerSet layerSet) { this.layerSet = layerSet; }
	/** The layer new shapes go on: the one set, else the default layer of its layer set. */
	public DiagramLayer getActiveLayer() { return activeLayer != null || layerSet == null ? activeLayer : layerSet.getDefaultLayer(); }
	public void setActiveLayer(DiagramLayer activeLayer) { this.activeLayer = activeLayer; }

	/** The entry whose "Reference" children are the diagram's references; with create, made empty when there is none. */
	public ProjectEntry getReferences(boolean create) {
		if (references == null && create) references = new ProjectEntry(id + "_references", null, "references");
		return references;
	}

	public Rectangle getBounds() { return bounds; }
	public void setBounds(Rectangle bounds) { this.bounds = bounds; }
}
