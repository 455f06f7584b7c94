package app.menubar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The theme's painter, registered in the UI defaults as "Theme.painter": the UI delegates of the
 * title panes, command bars, menus, side panes and table headers hand it their component, the
 * graphics, the bounds to fill, an orientation (or kind) and a state. States: 0 normal, 1 pressed,
 * 2 rollover, 3 selected (or active).
 */
public interface ComponentPainter {

    /** Paints a part of the component (a gripper, a tab strip) for the given kind and state. */
    void paint(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    /** Paints the area behind a menu or list of the component. */
    void paintArea(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    void paintBackground(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    /** Paints the sort indicator of a header cell: direction 1 ascending, 2 descending. */
    void paint(JComponent header, Graphics g, Rectangle bounds, int orientation, int state,
            int direction, Icon icon, int sortIndex, Color foreground, boolean highlight);

    /** The room the sort indicator of a header cell takes, with the arguments of the paint above. */
    Insets getInsets(JComponent header, Graphics g, Rectangle bounds, int orientation, int state,
            int direction, Icon icon, int sortIndex, Color foreground, boolean showIndex);

    void paintGripper(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    /** Paints a gripper or a bar drawn along the given orientation. */
    void paintOriented(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    void paintTitleBackground(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    void paintTitleBar(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    void paintFloating(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    void paintDocked(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    void paintSeparator(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    /** Paints the overflow (chevron) button of a command bar that does not show all its items. */
    void paintOverflowState(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    /** Paints the chevron of an item inside a command bar. */
    void paintInBar(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    void paintChevron(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    /** Paints the button state around the edge of an item, inset by the given number of pixels. */
    void paintEdge(JComponent c, Graphics g, Rectangle bounds, int inset, int state);

    /** Paints the button state filling the bounds. */
    void paintState(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);

    /** Paints a tab-like button in the two colours given (start, end), facing the given direction. */
    void paintButton(JComponent c, Graphics g, Rectangle bounds, Color[] colors, int direction, int state);

    Color getActiveTitleForeground();

    Color getInactiveTitleForeground();

    /** A colour of the theme by its UI-defaults name ("control", ...). */
    Color getColor(String key);

    /** The gradient colours of a normal item: start and end. */
    Color getStart();

    Color getEnd();

    /** The gradient colours of a selected item: start and end. */
    Color getSelectedStart();

    Color getSelectedEnd();
}
