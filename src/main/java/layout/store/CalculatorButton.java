package layout.store;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A key of the {@link Calculator}: a button of a digit, an operator or a command, shown with its
 * text or icon and a small margin so the keys stay compact.
 */
class CalculatorButton extends JButton {

	private static final long serialVersionUID = 1L;

	CalculatorButton(String text, Icon icon) {
		super(text, icon);
		setMargin(new java.awt.Insets(1, 1, 1, 1));
	}
}
