package app.layout;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** The bars docked to one side of a desktop: in a row (north, south) or a column (west, east). */
public class DockableBarContainer extends JPanel {
	private static final long serialVersionUID = 1L;

	private final DockingDesktop manager;
	private final int side;

	DockableBarContainer(DockingDesktop manager, int side) {
		this.manager = manager;
		this.side = side;
		setOpaque(false);
		if (isVertical()) {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		}
		else {
			setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		}
	}

	public DockingDesktop getManager() {
		return manager;
	}

	/** SwingConstants.NORTH, WEST, SOUTH or EAST. */
	public int getSide() {
		return side;
	}

	public boolean isVertical() {
		return side == SwingConstants.WEST || side == SwingConstants.EAST;
	}
}
