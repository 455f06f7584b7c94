package app.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Extends the standard java Icon object so that the icon may
 * be modified to indicate the current color chosen for menu.
 *
 */
class MenuIcon implements Icon {
    /**
     * May be null. The size then falls back to 16 pixels and only the swatch is painted.
     */
    private Icon icon;
    private Color color;
    final ColorMenu menu;

    /**
     * Constructor.
     */
    public MenuIcon(ColorMenu m) {
        this.menu = m;
        // This constructor leaves the icon null and makes the owning menu non-opaque. The
        // two-argument constructor does neither.
        m.setOpaque(false);
    }

    public MenuIcon(ColorMenu m, Icon iconIn) {
        this.menu = m;
        icon = iconIn;
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * Sets the base icon object for the color swatch.
     *
     * @param iconIn the base icon
     */
    public void setIcon(Icon iconIn) {
        icon = iconIn;
    }

    public Color getColor() {
        return (color);
    }

    /**
     * Sets the color used for the swatch.
     *
     * @param colorIn the color to use for the swatch.
     */
    public void setColor(Color colorIn) {
        color = colorIn;
    }

    /**
     * Return the height of the icon.
     *
     * @return Return the height of the icon.
     */
    @Override
    public int getIconHeight() {
        // Read into a local once so the null check and the call use the same reference.
        Icon icon = this.icon;
        if(icon == null) {
            return 16;
        }

        return icon.getIconHeight();
    }

    /**
     * Return the width of the icon.
     *
     * @return Return the width of the icon.
     */
    @Override
    public int getIconWidth() {
        Icon icon = this.icon;
        if(icon == null) {
            return 16;
        }

        return icon.getIconWidth();
    }

    /**
     * Paints the icon.
     */
    @Override
    public void paintIcon(Component component, Graphics g, int x, int y) {
        // The base icon is painted first so the swatch is drawn on top of it.
        if(icon != null) {
            icon.paintIcon(component, g, x, y);
        }

        if(getColor() == null) {
            // No color chosen: draw only the outline of the swatch
            g.setColor(Color.BLACK);

            // menu.bounds is relative to the icon origin. For example, with bounds (2,10,12,4) at
            // x=100 the outline starts at x=102.
            if(menu.bounds != null) {
                g.drawRect(x + menu.bounds.x, y + menu.bounds.y, menu.bounds.width, menu.bounds.height);
                return;
            } // if

            // With no bounds, a bar 4 pixels high runs along the bottom. For a 16-pixel icon at
            // y=0 it spans y=12 to 16.
            g.drawRect(x, y + getIconHeight() - 4, getIconWidth(), 4);
            return;
        } // if

        g.setColor(getColor());

        // The fill uses the same geometry as the outline above, so the chosen color covers exactly
        // the area that was outlined.
        if(this.menu.bounds != null) {
            g.fillRect(x + menu.bounds.x, y + menu.bounds.y, menu.bounds.width, menu.bounds.height);
            return;
        } // if

        g.fillRect(x, y + getIconHeight() - 4, getIconWidth(), 4);
    }
}
