package app.layout;

import javax.swing.JMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The chevron at the end of a command bar: a menu of what the bar has no room for ("showMore":
 * it is overflowed) and of the bar's options ("showOption": it is pinned, shown even when all
 * items fit). The look and feel paints it through the UI registered as "ChevronUI"
 * (app.menubar.ChevronButtonUI).
 */
public class CommandBarItem extends JMenu implements SwingConstants {

	private static final long serialVersionUID = 1L;

	private int orientation = HORIZONTAL;
	private boolean overflowed;
	private boolean pinned;

	public CommandBarItem() {
		super("");
	}

	/** "ChevronUI" where the look and feel registers one, else a plain menu's. */
	@Override
	public String getUIClassID() {
		return UIManager.get("ChevronUI") != null ? "ChevronUI" : super.getUIClassID();
	}

	/** HORIZONTAL or VERTICAL, as the bar it ends. */
	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		int old = this.orientation;
		this.orientation = orientation;
		firePropertyChange("orientation", old, orientation);
	}

	/** Whether items of the bar did not fit and are listed in the chevron's menu. */
	public boolean isOverflowed() {
		return overflowed;
	}

	public void setOverflowed(boolean overflowed) {
		boolean old = this.overflowed;
		this.overflowed = overflowed;
		firePropertyChange("showMore", old, overflowed);
	}

	/** Whether the chevron shows (with the bar's options) even when every item fits. */
	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		boolean old = this.pinned;
		this.pinned = pinned;
		firePropertyChange("showOption", old, pinned);
	}
}
