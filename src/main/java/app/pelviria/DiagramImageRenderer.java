/*
 * Builds render parameters for one diagram element and produces its image. The image is either a
 * 128 by 128 drawn placeholder or the result of the model's renderImage call. The image goes to
 * the sink through the overload matching its type. A null image is only logged as a warning, and
 * the parameters are returned either way.
 */
package app.pelviria;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.diagram.DiagramRenderParams;
import core.diagram.RenderMode;
import core.diagram.WireframeDiagram;
import core.image.ImageSource;
import v.AppLog.ErrorLogger;

public class DiagramImageRenderer {
	private final DiagramElement element;
	private final DiagramModel renderer;
	private final int zoomLevel;
	private final ImageSink sink;
	public DiagramImageRenderer(DiagramElement element, DiagramModel renderer, int zoomLevel, ImageSink sink) {
		this.element = element;
		this.renderer = renderer;
		this.zoomLevel = zoomLevel;
		this.sink = sink;
	}
	public DiagramRenderParams render() {
		DiagramRenderParams opts = createOptions();
		Image image;
		// A placeholder skips renderImage entirely, so the model never sees the options built
		// above.
		if(isPlaceholder()) {
			image = new BufferedImage(128, 128, BufferedImage.TYPE_4BYTE_ABGR);
			PublisherThumbnailUpdater.drawEmptyPlaceholder((BufferedImage) image);
		}
		else {
			image = createImage(opts);
		}
		if(image != null) {
			// Images that also implement ImageSource use that writeImage overload; any other image
			// is cast to RenderedImage, which throws if it is neither.
			if((Object) image instanceof ImageSource) {
				sink.writeImage((ImageSource) (Object) image);
			}
			else {
				sink.writeImage((RenderedImage) image);
			}
		}
		else {
			ErrorLogger.logWarning("Failed to generate image for " + getElementId() + ", " + getDiagramType());
		}
		return opts;
	}
	private String getDiagramType() {
		return element.getTypeName();
	}
	private String getElementId() {
		return element.getId();
	}
	private Image createImage(DiagramRenderParams opts) {
		return renderer.renderImage(opts);
	}
	private DiagramRenderParams createOptions() {
		DiagramRenderParams opts = new DiagramRenderParams();
		opts.element = element;
		opts.showSelection = true;
		opts.showLabels = true;
		opts.zoomLevel = zoomLevel;
		opts.mode = RenderMode.DEFAULT;
		opts.clipBounds = new Rectangle();
		return opts;
	}
	private boolean isPlaceholder() {
		// A zero order means placeholder unless the type is the decision-table editor. The
		// user-interface type is always a placeholder. A WireframeDiagram element never is, and
		// that check overrides the order test.
		boolean placeholder = element.getOrder() == 0 && !"DTBDecisionTableEditorDiagram".equals(getDiagramType());
		if("UserInterfaceDiagram".equals(getDiagramType())) {
			placeholder = true;
		}
		else if((Object) element instanceof WireframeDiagram) {
			placeholder = false;
		}
		return placeholder;
	}
}
