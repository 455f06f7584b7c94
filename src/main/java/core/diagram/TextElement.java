package core.diagram;

/**
 * Stand-in for a text shape on a diagram of the modelling engine; its font size is that of any
 * diagram element.
 */
public class TextElement extends DiagramElement {

	public TextElement(String id, String name) {
		super(id, name, "Text");
	}
}
