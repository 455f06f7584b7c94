package app.store;

/**
 * A flat button showing a text, as a label would, that can still be clicked.
 */
public class TextLabel extends PlainButton {
	private static final long serialVersionUID = 1L;

	public TextLabel(String text) {
		super(text);
	}
}
