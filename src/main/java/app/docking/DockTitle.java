package app.docking;

import javax.swing.JLabel;

/**
 * The title shown above the items of a floating command bar.
 */
public class DockTitle extends JLabel {

	private static final long serialVersionUID = 1L;

	public DockTitle(String text) {
		super(text);
	}

	/** Shows the bar's new title. */
	public void setTitleText(String text) {
		setText(text);
	}
}
