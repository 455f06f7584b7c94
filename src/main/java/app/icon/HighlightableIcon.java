package app.icon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An icon that paints a normal icon, or a hover icon while the pointer is over it,
 * and applies the highlight alpha of its hover state while highlighted.
 *   
 *
 */
public class HighlightableIcon implements Icon {

    /**
     * Public and mutable, so changing these recolors every chevron and corner icon drawn
     * afterwards.
     */
    public static Color PRIMARY_FILL_ACTIVE = new Color(199, 235, 250);
    public static Color PRIMARY_FILL_INACTIVE = Color.WHITE;
    public static Color PRIMARY_BORDER_ACTIVE = new Color(28, 196, 247);
    public static Color PRIMARY_BORDER_INACTIVE = new Color(165, 165, 165);

    public static Color SECONDARY_FILL_ACTIVE = new Color(130, 223, 251);
    public static Color SECONDARY_FILL_INACTIVE = new Color(89, 89, 89);
    public static Color SECONDARY_BORDER_ACTIVE = new Color(28, 196, 247);
    public static Color SECONDARY_BORDER_INACTIVE = new Color(35, 35, 35);

    /**
     * Style codes for the first constructor; any other value leaves the normal icon null, and
     * painting or sizing then fails.
     */
    public static final int STYLE_CORNER = 0;
    public static final int STYLE_CHEVRON = 1;

    private Icon normalIcon;
    private Icon hoverIcon;
    private HoverState stateSource;

    
    /**
     * Generates an icon based on the predefined style indicated.
     */
    public HighlightableIcon(HoverState stateSource, int style) {
        super();
        this.stateSource = stateSource;
        switch (style) {
        case STYLE_CORNER:
            normalIcon = new CornerTriangleIcon(stateSource);
            break;
        case STYLE_CHEVRON:
            normalIcon = new ChevronRightIcon(stateSource);
            break;
        }
        hoverIcon = null;
    }

    
    /**
     * Generates an icon around a custom icon without a hover icon.
     */
    public HighlightableIcon(HoverState stateSource, Icon customIcon) {
        super();
        this.stateSource = stateSource;
        this.normalIcon = customIcon;
        this.hoverIcon = null;
    }

    
    /**
     * Generates an icon around a custom icon that is replaced by the hover icon while
     * the pointer is over it, unless the hover icon is of the same reference.
     */
    public HighlightableIcon(HoverState stateSource, Icon customIcon, Icon hotCustomIcon) {
        super();
        this.stateSource = stateSource;
        this.normalIcon = customIcon;
        this.hoverIcon = hotCustomIcon;
    }

    
    /**
     * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        Composite cs = g2d.getComposite();
        if (stateSource.isHighlighted()) {
            // Alpha comes from the state source and must lie between 0 and 1, as AlphaComposite
            // rejects other values.
            Composite nextCs = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, stateSource.getHighlightAlpha());
            g2d.setComposite(nextCs);
        }

        // The hover icon is used only when it exists and differs by reference from the normal
        // icon.
        boolean isHot = hoverIcon != null 
                && hoverIcon != normalIcon 
                && stateSource.isPointerOver(x, y, getIconWidth(), getIconHeight());
        if (isHot) {
            hoverIcon.paintIcon(c, g2d, x, y);
        } else {
            normalIcon.paintIcon(c, g2d, x, y);
        }
        // The saved composite is restored so the highlight alpha does not leak into later painting
        // on the same graphics.
        g2d.setComposite(cs);
    }

    
    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    @Override
    public int getIconWidth() {
        // Both hover and normal icons report the normal icon's size, so a hover icon of another
        // size may be clipped or offset.
        return normalIcon.getIconWidth();
    }

    
    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    @Override
    public int getIconHeight() {
        return normalIcon.getIconHeight();
    }
}
