package core.callback;

import core.diagram.DiagramElement;
import core.diagram.ViewKind;
import core.view.DiagramView;

/** Stand-in for the modelling engine's callback through which a diagram model opens and gives back the views it renders on. */
public interface ViewCallback {
	DiagramView createView(DiagramElement element);

	DiagramView createView(DiagramElement element, ViewKind viewKind);

	void disposeView(DiagramElement element, DiagramView view);

	boolean shouldKeepView(DiagramElement element, DiagramView view);
}
