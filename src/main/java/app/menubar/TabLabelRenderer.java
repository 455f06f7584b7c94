package app.menubar;

import javax.swing.JLabel;
import javax.swing.plaf.UIResource;

/**
 * Label a tab's title and icon are painted with: the tab UI configures it for one tab, then paints
 * it into the tab's label area.
 */
public class TabLabelRenderer extends JLabel implements UIResource {

	private static final long serialVersionUID = 1L;

	public TabLabelRenderer() {
		setOpaque(false);
		setHorizontalAlignment(LEADING);
	}
}
