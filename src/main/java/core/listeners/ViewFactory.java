package core.listeners;

import core.diagram.DiagramElement;
import core.diagram.ViewHint;
import core.view.DiagramView;

/** Stand-in for the modelling engine's factory of the views a diagram model renders on. */
public interface ViewFactory {
	DiagramView createView(DiagramElement element);

	DiagramView createView(DiagramElement element, ViewHint hint);

	void releaseView(DiagramElement element, DiagramView view);

	boolean allowReuse(DiagramElement element, DiagramView view);
}
