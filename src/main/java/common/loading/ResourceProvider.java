package common.loading;

import core.diagram.DiagramElement;
import core.diagram.LoadOptions;
import core.view.DiagramView;

/**
 * Stand-in for the modelling engine's callback through which a diagram model opens and lets go
 * of the views of its diagram elements while it loads them.
 */
public interface ResourceProvider {
	DiagramView load(DiagramElement key);

	DiagramView load(DiagramElement key, LoadOptions options);

	void release(DiagramElement key, DiagramView handle);

	boolean isPinned(DiagramElement key, DiagramView handle);
}
