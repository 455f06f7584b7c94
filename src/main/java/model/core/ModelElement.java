/*
 * Keeps a model element's id, type, parent id, x/y/z position, load state and modified and
 * disposed flags as plain mutable fields. Nothing is checked or derived.
 */
package model.core;

/**
 * Stand-in for a model element of the modelling engine: its id, type, parent, position and load
 * state, as its callers read them.
 */
public class ModelElement {
	private String id;
	private String modelType;
	private String parentId;
	private int x;
	private int y;
	private int z;
	private int loadState;
	private boolean modified;
	private boolean disposed;

	/**
	 * Leaves id, type and parent null, the numbers zero and the flags false until setters run.
	 */
	public ModelElement() {
	}

	public ModelElement(String id, String modelType, String parentId) {
		this.id = id;
		this.modelType = modelType;
		this.parentId = parentId;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getModelType() { return modelType; }
	public void setModelType(String modelType) { this.modelType = modelType; }
	/**
	 * Reads the same field as getModelType.
	 */
	public String getType() { return modelType; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	/**
	 * Sets all three coordinates together; no setter changes a single axis.
	 */
	public void setPosition(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
	public int getLoadState() { return loadState; }
	public void setLoadState(int loadState) { this.loadState = loadState; }
	public boolean isModified() { return modified; }
	public void setModified(boolean modified) { this.modified = modified; }
	public boolean isDisposed() { return disposed; }
	/**
	 * Only sets the flag, which nothing clears. Fields stay readable and settable afterwards.
	 */
	public void dispose() { disposed = true; }
}
