/*
 * Serializable bean that describes a diagram view by its offsets, size and zoom, together with the
 * array of publisher updates shown on it.
 */
package common.publisher;

/**
 * A diagram view (offset, size, zoom) with the publisher updates shown on it.
 */
public class DiagramGroupDto implements java.io.Serializable {
	/**
	 * The view values are ints that default to 0, and no range checks are made, so negative
	 * offsets or a zero zoom pass through unchanged.
	 */
	private int width;
	private int zoom;
	private int offsetY;
	private int height;
	private int offsetX;
	/**
	 * The array is kept by reference as given and is null until set.
	 */
	private PublisherUpdateDto[] updates;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public PublisherUpdateDto[] getUpdates() {
		return updates;
	}

	public void setUpdates(PublisherUpdateDto[] updates) {
		this.updates = updates;
	}
}
