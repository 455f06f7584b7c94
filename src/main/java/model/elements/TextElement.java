package model.elements;

import model.elements.AnnotatedElement;

/**
 * Stand-in for a text model element of the modelling engine: a model element holding text.
 */
public class TextElement extends AnnotatedElement {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
