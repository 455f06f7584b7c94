package core.model;

/**
 * Stand-in for a wireframe a step refers to in the modelling engine: the wireframe state shown and
 * the pointer drawn on it (kind, direction, position, how long it shows).
 */
public class WireframeItem extends ProjectEntry {
	private final WireframeData wireframeData;
	private int pointerType;
	private int pointerDirection;
	private int x;
	private int y;
	private String duration;

	public WireframeItem(String id, WireframeData wireframeData) {
		super(id, wireframeData.getName(), "WireframeItem");
		this.wireframeData = wireframeData;
	}

	public WireframeData getWireframeData() { return wireframeData; }
	public int getPointerType() { return pointerType; }
	public int getPointerDirection() { return pointerDirection; }
	public int getX() { return x; }
	public int getY() { return y; }
	public String getDuration() { return duration; }

	public void setPointer(int type, int direction, int x, int y, String duration) {
		this.pointerType = type;
		this.pointerDirection = direction;
		this.x = x;
		this.y = y;
		this.duration = duration;
	}
}
