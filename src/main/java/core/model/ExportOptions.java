package core.model;

import core.diagram.SourceDiagram;

/** Stand-in for the modelling engine's export settings of a diagram, taken from the diagram. */
public class ExportOptions {
	/** How documentation is exported: 1 shows images as links. */
	public final int executionType;

	/** The settings a text element is exported with: the defaults. */
	public ExportOptions(core.diagram.TextElement text) {
		this.executionType = 0;
	}

	public ExportOptions(SourceDiagram diagram) {
		this.executionType = diagram.getExecutionType();
	}
}
