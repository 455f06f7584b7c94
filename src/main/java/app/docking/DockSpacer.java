package app.docking;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * The overflow button at the end of a command bar: it stands for the items the bar has no room
 * for, laid out along the bar's orientation.
 */
public class DockSpacer extends JButton implements SwingConstants {

	private static final long serialVersionUID = 1L;

	private int orientation = HORIZONTAL;

	public DockSpacer() {
		setFocusable(false);
	}

	public int getOrientation() {
		return orientation;
	}

	/** HORIZONTAL or VERTICAL, as the bar it ends. */
	public void setOrientation(int orientation) {
		int old = this.orientation;
		this.orientation = orientation;
		if (old != orientation) {
			firePropertyChange("orientation", old, orientation);
			revalidate();
		}
	}
}
