/*
 * A CellRendererPane that can paint a border over its full size and report the tooltip of its
 * first JComponent child. It also stores one component reference for ComponentHolder.
 */
package app.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class TooltipRendererPane extends CellRendererPane implements
		ComponentHolder {
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean tooltipEnabled = true;
	/**
	 * Held apart from the pane's children; setComponent does not add it to the pane.
	 */
	protected Component c;

	protected void paintTooltip(Graphics g) {
		// getBorder returns null here, so nothing is painted unless a subclass supplies a border.
		Border border = getBorder();
		if (border != null)
			border.paintBorder(this, g, 0, 0, getWidth(), getHeight());
	}

	public Border getBorder() {
		return null;
	}

	public String getTooltipText(MouseEvent e) {
		// Only the first JComponent child is asked, and its answer is returned even if null. The
		// result is an empty string when there is no JComponent child.
		for (Component c : getComponents()) {
			if ((c instanceof JComponent)) {
				return ((JComponent) c).getToolTipText(e);
			}
		}

		return "";
	}

	public boolean isTooltipEnabled() {
		return this.tooltipEnabled;
	}

	public void setTooltipEnabled(boolean tooltipEnabled) {
		this.tooltipEnabled = tooltipEnabled;
	}

	@Override
	public Component getComponent() {
		return this.c;
	}

	@Override
	public void setComponent(Component c) {
		this.c = c;
	}
}
