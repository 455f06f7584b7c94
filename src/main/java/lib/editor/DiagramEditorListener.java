package lib.editor;

import core.diagram.DiagramElement;
import core.diagram.ViewMode;
import core.view.DiagramView;

/**
 * Stand-in for the modelling engine's editor listener, through which a diagram model opens,
 * closes and asks about the views it shows diagrams in.
 */
public interface DiagramEditorListener {

	DiagramView openDiagram(DiagramElement diagram);

	DiagramView openDiagramWithOptions(DiagramElement diagram, ViewMode options);

	void closeDiagram(DiagramElement diagram, DiagramView presentation);

	boolean isActive(DiagramElement diagram, DiagramView presentation);
}
