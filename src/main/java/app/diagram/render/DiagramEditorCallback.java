/*
 * Adapts diagram editor callbacks onto one EventSink. Opening passes the diagram and any options
 * to session.open with fixed flags. Closing releases the diagram from the sink and disposes views
 * in presentation state. isActive always reports false.
 */
package app.diagram.render;

import lib.editor.DiagramEditorListener;
import core.event.EventSink;
import core.diagram.DiagramElement;
import core.diagram.ViewMode;
import lib.diagram.DiagramOptions;
import core.view.DiagramView;

final class DiagramEditorCallback implements DiagramEditorListener {

	final EventSink session;

	DiagramEditorCallback(EventSink session) {
		this.session = session;
	}

	@Override
	public DiagramView openDiagram(final DiagramElement diagram) {
		return openDiagramWithOptions(diagram, (DiagramOptions) null);
	}

	@Override
	public DiagramView openDiagramWithOptions(final DiagramElement diagram, final DiagramOptions options) {
		return session.open(diagram, true, false, options);
	}

	@Override
	public void closeDiagram(final DiagramElement diagram, final DiagramView presentation) {
		// The diagram is released only when both arguments are present and the view is not already
		// released, so a repeated close does not release it again.
		if (diagram != null && presentation != null && !presentation.isReleased()) {
			session.release(diagram);
		}
		if (presentation != null) {
			if (ViewMode.isPresentation(presentation.getState())) {
				presentation.dispose();
			}
		}

	}

	@Override
	public boolean isActive(final DiagramElement diagram, final DiagramView presentation) {
		return false;
	}

}
