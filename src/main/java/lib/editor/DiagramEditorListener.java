package lib.editor;

import core.diagram.DiagramElement;
import core.view.DiagramView;
import lib.diagram.DiagramOptions;

/** Stand-in for the modelling engine's editor listener through which a diagram model opens and closes the presentations of its diagrams. */
public interface DiagramEditorListener {
	DiagramView openDiagram(DiagramElement diagram);

	DiagramView openDiagramWithOptions(DiagramElement diagram, DiagramOptions options);

	void closeDiagram(DiagramElement diagram, DiagramView presentation);

	boolean isActive(DiagramElement diagram, DiagramView presentation);
}
