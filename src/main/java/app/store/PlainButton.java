package app.store;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat button: no border or content area of its own, so it shows only its icon or text on the
 * background of what holds it (a calendar's arrows and day cells).
 */
public class PlainButton extends JButton {
	private static final long serialVersionUID = 1L;

	public PlainButton(Icon icon) {
		super(icon);
		init();
	}

	public PlainButton(String text) {
		super(text);
		init();
	}

	private void init() {
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setRolloverEnabled(true);
	}
}
