package core.diagram;

/**
 * Stand-in for the modelling engine's tiling options of a diagram render (DiagramRenderParams
 * tileOptions): the tile mode, the scale and where the image is cut into columns and rows.
 */
public class CellEditor2 {
	private byte tileMode;
	private float scale;
	private float[] columnSplits;
	private float[] rowSplits;

	public void setTileMode(byte tileMode) {
		this.tileMode = tileMode;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setColumnSplits(float[] columnSplits) {
		this.columnSplits = columnSplits;
	}

	public void setRowSplits(float[] rowSplits) {
		this.rowSplits = rowSplits;
	}
}
