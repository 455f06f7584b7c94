package app.dialog;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The bar of page buttons of an options dialog, at one side of it: a row at the top or bottom,
 * a column at the left or right.
 */
public class Handle extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;

	private int orientation;

	public Handle() {
		this(BOTTOM);
	}

	public Handle(int orientation) {
		setOrientation(orientation);
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		setLayout(new BoxLayout(this, orientation == LEFT || orientation == RIGHT ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
		revalidate();
	}

	/** The button showing the given text, or null. */
	public AbstractButton getButton(String text) {
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton && text != null && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		return null;
	}

	/** Ends the leading buttons; the affirmative and cancel buttons come after it. */
	private Component trailingGlue;

	/**
	 * Adds a button of a role: AFFIRMATIVE and CANCEL buttons sit at the far end of the bar,
	 * others (ALTERNATIVE, HELP) at its start.
	 */
	public void addButton(AbstractButton button, String role) {
		button.putClientProperty("Handle.buttonRole", role);
		if ("AFFIRMATIVE".equals(role) || "CANCEL".equals(role)) {
			if (trailingGlue == null) {
				trailingGlue = javax.swing.Box.createGlue();
				add(trailingGlue);
			}
			add(button);
		} else {
			add(button, trailingGlue == null ? getComponentCount() : getComponentZOrder(trailingGlue));
		}
	}

	/** Adds a button at the end of the bar. */
	public void addButton(AbstractButton button) {
		add(button);
		revalidate();
	}

	public void removeButton(AbstractButton button) {
		remove(button);
		revalidate();
	}
}
