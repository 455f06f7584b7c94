package core.diagram;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;

/** What to render of a diagram and how: the diagram, the area, the size and the drawing switches. */
public class DiagramRenderParams {

	/** The diagram to render. */
	public DiagramElement element;
	public DiagramElement diagram;

	public RenderMode mode = RenderMode.DEFAULT;
	public RenderMode renderMode = RenderMode.DEFAULT;
	public WireframeOptions wireframeOptions;
	public Viewport viewport;
	/** The editor that cuts the image into tiles, when tiles are wanted. */
	public Object tileOptions;

	public Rectangle bounds;
	public Rectangle clipBounds;
	public Rectangle clipArea;
	public Shape clipRegion;
	public Dimension imageSize;
	public Dimension maxSize;
	public Dimension overviewSize;
	public int width;
	public int height;
	public int imageType;
	public int quality;
	public int detailLevel;
	public int fontRenderHint;
	public int scaleLevel;
	public int zoomLevel;

	public boolean antiAlias;
	public boolean antialias;
	public boolean textAntiAlias;
	public boolean brainstorm;
	public boolean cropToContent;
	public boolean drawBackground;
	public boolean drawBorder;
	public boolean enabled;
	public boolean fullRender;
	public boolean includeBorders;
	public boolean showBackground;
	public boolean showGrid;
	public boolean showLabels;
	public boolean showSelection;
	public boolean useOverlay;

	/** The watermark drawn over the image, the share option and the element filter; null for none. */
	private Object watermark;
	private Object shareOption;
	private Object filter;

	public Object getWatermark() {
		return watermark;
	}

	public void setWatermark(Object watermark) {
		this.watermark = watermark;
	}

	public Object getShareOption() {
		return shareOption;
	}

	public void setShareOption(Object shareOption) {
		this.shareOption = shareOption;
	}

	public Object getFilter() {
		return filter;
	}

	public void setFilter(Object filter) {
		this.filter = filter;
	}
}
