package core.rendering;

import core.diagram.DiagramElement;
import core.diagram.ViewMode;
import core.view.DiagramView;

/**
 * Stand-in for the modelling engine's callback through which a diagram model takes and gives
 * back the view it renders a diagram element's thumbnail on.
 */
public interface DiagramRenderCallback {
	DiagramView getThumbnailLock(DiagramElement elem);

	DiagramView createThumbnailLock(DiagramElement elem, ViewMode renderMode);

	void releaseThumbnailLock(DiagramElement elem, DiagramView thumbnailLock);

	boolean canRender(DiagramElement elem, DiagramView thumbnailLock);
}
