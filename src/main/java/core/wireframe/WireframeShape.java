package core.wireframe;

import core.model.ProjectEntry;
import core.model.ViewEntity;

/**
 * Stand-in for a shape of a wireframe of the modelling engine, held as a child of its wireframe
 * state: its type, bounds, whether hidden, and the entity behind it (documentation, tagged values).
 */
public class WireframeShape extends ProjectEntry {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private boolean hidden;
	private ViewEntity entity;

	public WireframeShape(String id, String name, String shapeType, int x, int y, int width, int height) {
		super(id, name, shapeType);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String getShapeName() { return getName(); }
	public String getShapeType() { return getModelType(); }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public boolean isHidden() { return hidden; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	public ViewEntity getEntity() { return entity; }
	public void setEntity(ViewEntity entity) { this.entity = entity; }
}
