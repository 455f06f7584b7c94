package app.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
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
		arrange();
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

	private int buttonGap;
	private int groupGap;
	private int minButtonWidth;
	private String buttonOrder;
	private String oppositeButtonOrder;

	public void setButtonGap(int buttonGap) {
		this.buttonGap = buttonGap;
		arrange();
	}

	public void setGroupGap(int groupGap) {
		this.groupGap = groupGap;
		arrange();
	}

	/** The role groups at the end of the bar, by letter: O affirmative, A alternative, C cancel, H help. */
	public void setButtonOrder(String buttonOrder) {
		this.buttonOrder = buttonOrder;
		arrange();
	}

	/** The role groups at the start of the bar, by the same letters. */
	public void setOppositeButtonOrder(String oppositeButtonOrder) {
		this.oppositeButtonOrder = oppositeButtonOrder;
		arrange();
	}

	/** Buttons narrower than this are widened to it. */
	public void setMinButtonWidth(int minButtonWidth) {
		this.minButtonWidth = minButtonWidth;
		arrange();
	}

	private static char roleLetter(AbstractButton button) {
		Object role = button.getClientProperty("Handle.buttonRole");
		if ("AFFIRMATIVE".equals(role)) {
			return 'O';
		}
		if ("CANCEL".equals(role)) {
			return 'C';
		}
		if ("HELP".equals(role)) {
			return 'H';
		}
		return 'A';
	}

	/**
	 * Once a button order is set, lays the buttons out again: the groups of the opposite order at
	 * the start, those of the order at the end, buttonGap between the buttons of a group and
	 * groupGap between groups; a button of a role in neither order goes last.
	 */
	private void arrange() {
		if (buttonOrder == null) {
			return;
		}
		List<AbstractButton> buttons = new ArrayList<>();
		for (Component c : getComponents()) {
			if (c instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) c;
				Dimension size = b.getPreferredSize();
				if (size.width < minButtonWidth) {
					b.setPreferredSize(new Dimension(minButtonWidth, size.height));
				}
				buttons.add(b);
			}
		}
		removeAll();
		trailingGlue = null;
		String opposite = oppositeButtonOrder == null ? "" : oppositeButtonOrder;
		addGroups(opposite, buttons);
		trailingGlue = Box.createGlue();
		add(trailingGlue);
		addGroups(buttonOrder, buttons);
		for (AbstractButton b : buttons) {
			if (opposite.indexOf(roleLetter(b)) < 0 && buttonOrder.indexOf(roleLetter(b)) < 0) {
				add(b);
			}
		}
		revalidate();
	}

	private void addGroups(String order, List<AbstractButton> buttons) {
		boolean firstGroup = true;
		for (char letter : order.toCharArray()) {
			boolean first = true;
			for (AbstractButton b : buttons) {
				if (roleLetter(b) != letter) {
					continue;
				}
				int gap = first ? (firstGroup ? 0 : groupGap) : buttonGap;
				if (gap > 0) {
					add(getOrientation() == LEFT || getOrientation() == RIGHT ? Box.createVerticalStrut(gap) : Box.createHorizontalStrut(gap));
				}
				add(b);
				first = false;
				firstGroup = false;
			}
		}
	}
}
