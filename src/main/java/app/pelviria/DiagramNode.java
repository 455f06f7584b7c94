/*
 * Pairs a display name with a DiagramRef through NamedItem.
 */
package app.pelviria;

import core.model.DiagramRef;

public class DiagramNode extends NamedItem<DiagramRef> {

	public DiagramNode(String name, DiagramRef diagramEntry) {
		super(name, diagramEntry);
	}

}
