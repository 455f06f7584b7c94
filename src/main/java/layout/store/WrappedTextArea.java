package layout.store;

import javax.swing.JTextArea;

/** Text area whose lines wrap at word boundaries. */
public class WrappedTextArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	public WrappedTextArea(String text) {
		super(text);
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
