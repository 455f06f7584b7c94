/*
 * Adapts diagram view requests to an EventSink: views are opened through the sink, and on disposal
 * they are released from it unless reusable, while persistent-kind views are also disposed; the
 * thumbnail thread attaches one per imported model.
 */
package app.pelviria;

import core.event.EventSink;
import core.callback.ViewCallback;
import core.diagram.DiagramElement;
import core.diagram.ViewKind;
import core.view.DiagramView;

class RenderCallback implements ViewCallback {
	final EventSink generator;

	RenderCallback(TopicThumbnailGenerator generator, EventSink generator2) {
		this.generator = generator2;
	}

	@Override
	public DiagramView createView(DiagramElement element) {
		return createView(element, (ViewKind)null);
	}

	@Override
	public DiagramView createView(DiagramElement element, ViewKind viewKind) {
		return generator.open(element, true, false, viewKind);
	}

	@Override
	public void disposeView(DiagramElement element, DiagramView view) {
		// The two checks are independent, so a single non-reusable view of a persistent kind is
		// both released from the sink and disposed.
		if (element != null && view != null && !view.isReusable()) {
			generator.release(element);
		}
		if (view != null && ViewKind.isPersistent(view.getKind())) {
			view.dispose();
		}
	}

	@Override
	public boolean shouldKeepView(DiagramElement element, DiagramView view) {
		return false;
	}
}
