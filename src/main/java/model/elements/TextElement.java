package model.elements;

import model.core.ModelElement;

/**
 * Stand-in for a text model element of the modelling engine: a model element holding text.
 */
public class TextElement extends ModelElement {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
