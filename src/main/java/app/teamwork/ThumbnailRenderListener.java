/*
 * Supplies diagram views from an EventSink to the renderer while KeyDiagramThumbnailUpdater draws
 * thumbnails. Views are created through the sink and released back to it only while they are still
 * held. Presentation-mode views are also reset on release, and canRender accepts every diagram.
 */
package app.teamwork;

import core.diagram.DiagramElement;
import core.diagram.ViewMode;
import core.view.DiagramView;
import core.event.EventSink;
import core.rendering.DiagramRenderCallback;

class ThumbnailRenderListener implements DiagramRenderCallback {
    final EventSink resultHolder;
    final KeyDiagramThumbnailUpdater owner;

    ThumbnailRenderListener(KeyDiagramThumbnailUpdater owner, EventSink resultHolder) {
        this.owner = owner;
        this.resultHolder = resultHolder;
    }

    public DiagramView getThumbnailLock(final DiagramElement elem) {
        return createThumbnailLock(elem, null);
    }

    public DiagramView createThumbnailLock(final DiagramElement elem, final ViewMode renderMode) {
        return resultHolder.createLock(elem, true, false, renderMode);
    }

    /**
     * Either argument may be null; the release goes to the sink only when both are present and the
     * view has not been released yet.
     */
    public void releaseThumbnailLock(final DiagramElement elem, final DiagramView thumbnailLock) {
        if (elem != null && thumbnailLock != null && !thumbnailLock.isReleased()) {
            resultHolder.release(elem);
        }
        if (thumbnailLock != null) {
            if (ViewMode.isPresentation(thumbnailLock.getViewMode())) {
                thumbnailLock.reset();
            }
        }
    }

    public boolean canRender(final DiagramElement elem, final DiagramView thumbnailLock) {
        return true;
    }
}
