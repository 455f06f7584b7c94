package core.loader;

import core.diagram.DiagramElement;
import core.diagram.LoadOptions;
import model.core.ModelElement;

/** Stand-in for the modelling engine's callback through which a diagram model loads and lets go of the model elements of its diagram elements. */
public interface ModelElementSource {
	ModelElement fetch(DiagramElement key);

	ModelElement fetchWithOptions(DiagramElement key, LoadOptions options);

	void release(DiagramElement key, ModelElement modelElement);

	boolean isRetained(DiagramElement key, ModelElement modelElement);
}
