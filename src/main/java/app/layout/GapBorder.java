package app.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * An etched separator along the top edge: a shadow line of the first thickness over a highlight
 * line of the second (a button bar's top rule).
 */
public class GapBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private final int shadowThickness;
    private final int highlightThickness;

    public GapBorder(int shadowThickness, int highlightThickness) {
        this.shadowThickness = shadowThickness;
        this.highlightThickness = highlightThickness;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color shadow = UIManager.getColor("controlShadow");
        Color highlight = UIManager.getColor("controlLtHighlight");
        g.setColor(shadow != null ? shadow : Color.GRAY);
        g.fillRect(x, y, width, shadowThickness);
        g.setColor(highlight != null ? highlight : Color.WHITE);
        g.fillRect(x, y + shadowThickness, width, highlightThickness);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(shadowThickness + highlightThickness, 0, 0, 0);
        return insets;
    }
}
