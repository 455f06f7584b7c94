package app.pelviria;

import core.model.DiagramEntry;

/**
 * Named item whose payload is a diagram entry.
 */
public class DiagramNode extends NamedItem<DiagramEntry> {

	public DiagramNode(String name, DiagramEntry diagramEntry) {
		super(name, diagramEntry);
	}

}
