/*
 * Paints each part the theme painter interface names with plain Java2D fills and lines, reading
 * colours from the UI defaults on every call, with a fixed fallback colour where a key is absent,
 * so a look-and-feel change shows on the next paint. Most fills go through the private gradient
 * helper, which shades the bounds between two colours and then restores the caller's paint.
 * State-aware methods branch on the state codes, and the sort-indicator paint asks getInsets for
 * the room it draws in, so those two methods must agree on sizes.
 */
package app.menubar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The plain theme painter, used where no "Theme.painter" is registered: gradients between the
 * look and feel's control colours (selected items in its selection colours), etched separators,
 * dotted grippers and plain chevrons. States: 0 normal, 1 pressed, 2 rollover, 3 selected.
 */
public class DefaultPainters implements ComponentPainter {

    /**
     * The painter has no fields, so one shared instance can serve every caller; createPainter only
     * hands out a distinct object that behaves the same.
     */
    private static final DefaultPainters INSTANCE = new DefaultPainters();

    /** The shared painter. */
    public static DefaultPainters getInstance() {
        return INSTANCE;
    }

    /** A new painter of its own. */
    public ComponentPainter createPainter() {
        return new DefaultPainters();
    }

    /**
     * Looked up at call time, so nothing is cached; the fallback is used when the defaults hold no
     * colour under the key.
     */
    private static Color ui(String key, Color fallback) {
        Color c = UIManager.getColor(key);
        return c != null ? c : fallback;
    }

    private static boolean vertical(int orientation) {
        return orientation == SwingConstants.VERTICAL;
    }

    /**
     * With vertical true the colour changes from left to right at a fixed y; with false it changes
     * from top to bottom at a fixed x.
     */
    private static void gradient(Graphics g, Rectangle r, Color start, Color end, boolean vertical) {
        Graphics2D g2 = (Graphics2D) g;
        Paint old = g2.getPaint();
        g2.setPaint(vertical ? new GradientPaint(r.x, r.y, start, r.x + r.width, r.y, end)
                : new GradientPaint(r.x, r.y, start, r.x, r.y + r.height, end));
        g2.fillRect(r.x, r.y, r.width, r.height);
        g2.setPaint(old);
    }

    @Override
    public void paint(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        // Only state 3 uses the selection colours here; pressed and rollover paint as normal,
        // unlike paintState.
        if (state == 3) {
            gradient(g, bounds, getSelectedStart(), getSelectedEnd(), vertical(orientation));
        } else {
            gradient(g, bounds, getStart(), getEnd(), vertical(orientation));
        }
    }

    @Override
    public void paintArea(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        g.setColor(ui("control", Color.LIGHT_GRAY));
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    @Override
    public void paintBackground(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        g.setColor(c.getBackground());
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /** A triangle pointing up (ascending) or down (descending) at the trailing end, or the icon. */
    @Override
    public void paint(JComponent header, Graphics g, Rectangle bounds, int orientation, int state, int direction,
            Icon icon, int sortIndex, Color foreground, boolean highlight) {
        // Any other direction, such as 0 for an unsorted column, paints nothing.
        if (direction != 1 && direction != 2) {
            return;
        }
        // The indicator sits in the strip reserved at the trailing edge; e.g. bounds x 0, width
        // 100, no icon and no index give room.right 10, so x is 90.
        Insets room = getInsets(header, g, bounds, orientation, state, direction, icon, sortIndex, foreground, highlight);
        int x = bounds.x + bounds.width - room.right;
        int y = bounds.y + bounds.height / 2;
        if (icon != null) {
            icon.paintIcon(header, g, x, y - icon.getIconHeight() / 2);
            return;
        }
        g.setColor(highlight ? ui("textHighlight", Color.BLUE) : foreground != null ? foreground : Color.DARK_GRAY);
        // Row i spans x+3-i to x+3+i, giving widths 1, 3, 5 and 7 with the tip at x+3; ascending
        // puts the narrow row on top at y-2, descending puts it at the bottom at y+1.
        for (int i = 0; i < 4; i++) {
            int row = direction == 1 ? y - 2 + i : y + 1 - i;
            g.drawLine(x + 3 - i, row, x + 3 + i, row);
        }
        // The number goes 9 pixels right of x, just past the 7-pixel triangle, on a baseline 4
        // pixels below the middle.
        if (sortIndex > 0) {
            g.drawString(String.valueOf(sortIndex), x + 9, y + 4);
        }
    }

    @Override
    public Insets getInsets(JComponent header, Graphics g, Rectangle bounds, int orientation, int state, int direction,
            Icon icon, int sortIndex, Color foreground, boolean showIndex) {
        // An icon gets its width plus a 4-pixel gap, the drawn triangle 10 pixels, and a shown
        // index 8 more; e.g. a 16-pixel icon with an index needs 28.
        int width = icon != null ? icon.getIconWidth() + 4 : 10;
        if (showIndex && sortIndex > 0) {
            width += 8;
        }
        return new Insets(0, 0, 0, width);
    }

    @Override
    public void paintGripper(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        g.setColor(ui("controlShadow", Color.GRAY));
        if (vertical(orientation)) {
            // Dots are 2 by 2 pixels every 3 pixels, keeping a 2-pixel margin at each end and
            // centred across the bar.
            for (int y = bounds.y + 2; y < bounds.y + bounds.height - 2; y += 3) {
                g.fillRect(bounds.x + bounds.width / 2 - 1, y, 2, 2);
            }
        } else {
            for (int x = bounds.x + 2; x < bounds.x + bounds.width - 2; x += 3) {
                g.fillRect(x, bounds.y + bounds.height / 2 - 1, 2, 2);
            }
        }
    }

    @Override
    public void paintOriented(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        // The inverted flag makes the gradient run the other way from paint's for the same
        // orientation.
        gradient(g, bounds, getStart(), getEnd(), !vertical(orientation));
    }

    @Override
    public void paintTitleBackground(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        paintTitleBar(c, g, bounds, orientation, state);
    }

    /** State 3 is the active title. */
    @Override
    public void paintTitleBar(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        // When a border key is missing its end falls back to the start colour, giving a flat fill.
        Color start = state == 3 ? ui("activeCaption", Color.BLUE) : ui("inactiveCaption", Color.GRAY);
        Color end = state == 3 ? ui("activeCaptionBorder", start) : ui("inactiveCaptionBorder", start);
        gradient(g, bounds, start, end, vertical(orientation));
    }

    @Override
    public void paintFloating(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        paintArea(c, g, bounds, orientation, state);
        // drawRect covers one pixel beyond its width and height, so subtracting 1 keeps the border
        // inside the bounds.
        g.setColor(ui("controlShadow", Color.GRAY));
        g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }

    @Override
    public void paintDocked(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        paintArea(c, g, bounds, orientation, state);
    }

    /** An etched line across the middle, along the orientation. */
    @Override
    public void paintSeparator(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        Color shadow = ui("controlShadow", Color.GRAY);
        Color highlight = ui("controlLtHighlight", Color.WHITE);
        if (vertical(orientation)) {
            // The shadow line sits one pixel before the middle and the highlight right after it,
            // so the pair straddles the centre.
            int x = bounds.x + bounds.width / 2 - 1;
            g.setColor(shadow);
            g.drawLine(x, bounds.y, x, bounds.y + bounds.height - 1);
            g.setColor(highlight);
            g.drawLine(x + 1, bounds.y, x + 1, bounds.y + bounds.height - 1);
        } else {
            int y = bounds.y + bounds.height / 2 - 1;
            g.setColor(shadow);
            g.drawLine(bounds.x, y, bounds.x + bounds.width - 1, y);
            g.setColor(highlight);
            g.drawLine(bounds.x, y + 1, bounds.x + bounds.width - 1, y + 1);
        }
    }

    @Override
    public void paintOverflowState(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        paintState(c, g, bounds, orientation, state);
        paintChevron(c, g, bounds, orientation, state);
    }

    @Override
    public void paintInBar(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        paintChevron(c, g, bounds, orientation, state);
    }

    /** Two small arrows pointing along the bar ("more"). */
    @Override
    public void paintChevron(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        g.setColor(c.isEnabled() ? c.getForeground() : ui("controlShadow", Color.GRAY));
        // Horizontally, the pixels of arrow k at i = 0, 1, 2 form a ">" whose tip lies at cx-1+4k,
        // so the two arrows point toward growing x, 4 pixels apart; vertical bars get the same
        // shape pointing down.
        int cx = bounds.x + bounds.width / 2;
        int cy = bounds.y + bounds.height / 2;
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < 3; i++) {
                if (vertical(orientation)) {
                    int y = cy - 3 + k * 4 + i;
                    g.drawLine(cx - 2 + i, y, cx - 2 + i, y);
                    g.drawLine(cx + 2 - i, y, cx + 2 - i, y);
                } else {
                    int x = cx - 3 + k * 4 + i;
                    g.drawLine(x, cy - 2 + i, x, cy - 2 + i);
                    g.drawLine(x, cy + 2 - i, x, cy + 2 - i);
                }
            }
        }
    }

    /** An outline for pressed, rollover and selected items, inset by the given pixels. */
    @Override
    public void paintEdge(JComponent c, Graphics g, Rectangle bounds, int inset, int state) {
        // Normal items get no outline; pressed ones a darker shade than rollover and selected
        // ones.
        if (state == 0) {
            return;
        }
        g.setColor(state == 1 ? ui("controlDkShadow", Color.DARK_GRAY) : ui("controlShadow", Color.GRAY));
        // The width and height shrink by 1 plus twice the inset so every side sits the same
        // distance in; e.g. width 20 and inset 2 outline columns 2 to 17 of 0 to 19.
        g.drawRect(bounds.x + inset, bounds.y + inset, bounds.width - 1 - 2 * inset, bounds.height - 1 - 2 * inset);
    }

    /** Pressed and selected fill with the selection gradient, rollover with the normal one; normal paints nothing. */
    @Override
    public void paintState(JComponent c, Graphics g, Rectangle bounds, int orientation, int state) {
        if (state == 1 || state == 3) {
            gradient(g, bounds, getSelectedStart(), getSelectedEnd(), vertical(orientation));
        } else if (state == 2) {
            // Rollover swaps start and end, reversing the normal gradient.
            gradient(g, bounds, getEnd(), getStart(), vertical(orientation));
        }
    }

    @Override
    public void paintButton(JComponent c, Graphics g, Rectangle bounds, Color[] colors, int direction, int state) {
        // West and east buttons shade left to right, the others top to bottom; colors must hold at
        // least one entry, and a single colour fills flat.
        boolean across = direction == SwingConstants.WEST || direction == SwingConstants.EAST;
        gradient(g, bounds, colors[0], colors.length > 1 ? colors[1] : colors[0], across);
    }

    @Override
    public Color getActiveTitleForeground() {
        return ui("activeCaptionText", Color.WHITE);
    }

    @Override
    public Color getInactiveTitleForeground() {
        return ui("inactiveCaptionText", Color.BLACK);
    }

    @Override
    public Color getColor(String key) {
        // No fallback here, so an unknown key yields null.
        return UIManager.getColor(key);
    }

    @Override
    public Color getStart() {
        return ui("controlLtHighlight", Color.WHITE);
    }

    @Override
    public Color getEnd() {
        return ui("control", Color.LIGHT_GRAY);
    }

    @Override
    public Color getSelectedStart() {
        // The brighter start makes the selected gradient darken toward its end colour.
        return ui("textHighlight", Color.BLUE).brighter();
    }

    @Override
    public Color getSelectedEnd() {
        return ui("textHighlight", Color.BLUE);
    }
}
