package app.menubar;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate of a tab list: a component whose children are its tabs, in one row. The list is
 * sized to show the first {@link #getVisibleCount()} tabs; the others lie beyond its edge.
 */
public abstract class TabListUI extends ComponentUI {

	/** How many tabs, from the first, the list is sized to show. */
	protected abstract int getVisibleCount();

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Insets insets = c.getInsets();
		Dimension size = new Dimension(insets.left + insets.right, 0);
		int count = Math.min(getVisibleCount(), c.getComponentCount());
		for (int i = 0; i < count; i++) {
			Dimension tab = c.getComponent(i).getPreferredSize();
			size.width += tab.width;
			size.height = Math.max(size.height, tab.height);
		}
		size.height += insets.top + insets.bottom;
		return size;
	}
}
