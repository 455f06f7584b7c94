package app.color;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Popup of the text combos: an area to edit the combo's text in; its value is the text.
 */
public class TextPopupPanel extends PopupComponent {
	private final JTextArea textArea = new JTextArea();

	public TextPopupPanel(String text) {
		super(new BorderLayout());
		this.textArea.setText(text);
		this.textArea.setLineWrap(true);
		this.textArea.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(this.textArea);
		scroll.setPreferredSize(new Dimension(250, 120));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(scroll, BorderLayout.CENTER);
		setFocusTarget(this.textArea);
	}

	@Override
	public Object getValue() {
		return this.textArea.getText();
	}

	@Override
	public void setValue(Object value) {
		this.textArea.setText(value == null ? "" : value.toString());
	}
}
