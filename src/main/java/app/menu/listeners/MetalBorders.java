/*
 * Paints Metal-style borders from the current theme colours and fills gradients named in UI
 * defaults. paintPressedBorder and paintFocusBorder each draw the base bevel from paintBevel and
 * then add theme-coloured edge lines. The gradient helper hands the list it gets to
 * CachedGradientPainter.
 */
package app.menu.listeners;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Painting helpers for Metal-style bevels, focus borders and gradients
 * taken from the UI defaults.
 */
public class MetalBorders {

	////////////////////////////////////////////////////////////////
	// *** Simple bevel effects
	////////////////////////////////////////////////////////////////

	static void paintBevel(Graphics g, int x, int y, int w, int h) {
		    g.translate(x, y);

		    g.setColor(MetalLookAndFeel.getControlDarkShadow());
		    // drawRect covers width+1 pixels, so for w=10 the dark frame spans x 0..8 and the
		    // highlight frame spans x 1..9.
		    g.drawRect( 0, 0, w-2, h-2);
		    g.setColor(MetalLookAndFeel.getControlHighlight());
		    g.drawRect(1, 1, w-2, h-2);
		    g.setColor(MetalLookAndFeel.getControl());
		    // Repaints the bottom-left and top-right corners, where the two offset frames cross,
		    // in the plain control colour.
		    g.drawLine( 0, h-1, 1, h-2);
		    g.drawLine( w-1, 0, w-2, 1);

		    g.translate(-x, -y);
    }

	static void paintPressedBorder(Graphics g, int x, int y, int w, int h) {
		    g.translate(x, y);
		    // Passes 0,0 because the origin is already moved to x,y.
		    paintBevel(g, 0, 0, w, h);

		    g.setColor(MetalLookAndFeel.getControlShadow());
		    g.drawLine(1, 1, 1, h-2);
		    g.drawLine(1, 1, w-2, 1);

		    g.translate(-x, -y);
	}


	static void paintFocusBorder(Graphics g, int x, int y, int w, int h) {
		    paintBevel(g, x, y, w, h);

		    g.setColor(MetalLookAndFeel.getPrimaryControl());
			// Primary-colour lines run along the inner top and left edges, inside the bevel's
			// highlight.
			g.drawLine(x + 1, y + 1, x + 1, y + h - 3);
			g.drawLine(x +1, y + 1, x + w-3, y+1);

		    g.setColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
		    g.drawLine(x + 2, y + h-2, x + w-2, y + h-2);
		    g.drawLine(x + w - 2, y+ 2, x + w-2, y + h-2);
   }

	static boolean paintGradientFromDefaults(Component c, Graphics g,
				String gradientUIKey, int x, int y, int w, int h, boolean isVertical) {
		java.util.List<?> gradient =
			    (java.util.List<?>)UIManager.get(gradientUIKey);
			if (gradient != null && g instanceof Graphics2D) {
			// An empty area returns true without painting, so the caller still treats the gradient
			// as handled.
			if (w <= 0 || h <= 0) {
					return true;
				}
			CachedGradientPainter.INSTANCE.paintGradient(c, (Graphics2D)g,
							 gradient, x, y, w, h, isVertical);
				return true;
			}
			return false;
	}

}
