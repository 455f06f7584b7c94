package app.ui.dock;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

import ui.menu.ColorUtils;

public class StripeBorder implements Border, UIResource {

	public StripeBorder() {
	}

	public Insets getBorderInsets(Component c) {
		// The top 6 pixels hold the four-line stripe at rows 2 to 5. The bottom 3 pixels hold
		// the three bottom lines at height - 3 to height - 1.
		return new Insets(6, 0, 3, 0);
	}

	public boolean isBorderOpaque() {
		// The border is not opaque because rows 0 and 1 are never painted, so the background must
		// show through.
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(ColorUtils.stripeLight());
		g.drawLine(x, y + 2, x + width, y + 2);
		g.setColor(ColorUtils.stripeMid());
		g.drawLine(x, y + 3, x + width, y + 3);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);
		g.setColor(ColorUtils.stripeDark());
		g.drawLine(x, y + 4, x + width, y + 4);
		g.drawLine(x, y + height - 2, x + width, y + height - 2);
		g.setColor(ColorUtils.stripeDeep());
		g.drawLine(x, y + 5, x + width, y + 5);
		g.drawLine(x, y + height - 3, x + width, y + height - 3);
	}
}
