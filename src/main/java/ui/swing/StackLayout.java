/*
 * Lays out the visible children of a container in one row or column, each stretched to the full
 * cross size, and reports sizes and bounds from the same rules. Constraints arrive through the add
 * and remove calls and are kept per component. size() answers the preferred and minimum sizes.
 * layoutContainer makes two passes: the first sums the fixed children's preferred lengths and
 * counts the varying ones, and the second places every child at a running position.
 */
package ui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays the children of a container one after another along an axis (the BoxLayout axis values:
 * 0 X, 1 Y, 2 line, 3 page) and stretches them across it. Children added with the constraint
 * "vary" share the space the others leave; all others ("fix" or none) get their preferred length.
 */
public class StackLayout implements LayoutManager2 {

    public static final String FIX = "fix";
    public static final String VARY = "vary";

    private final Container target;
    private final int axis;
    /**
     * A component added with no constraint maps to null, and so gets the fixed treatment.
     */
    private final Map<Component, Object> constraints = new HashMap<>();

    public StackLayout(Container target, int axis) {
        this.target = target;
        this.axis = axis;
    }

    /**
     * Axis 0 is always horizontal and axis 2 follows the target's orientation; axis 1, axis 3 and
     * any other value lay out vertically.
     */
    private boolean horizontal() {
        if (axis == 0) {
            return true;
        }
        if (axis == 2) {
            return target.getComponentOrientation().isHorizontal();
        }
        return false;
    }

    private boolean varies(Component c) {
        return VARY.equals(constraints.get(c));
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraint) {
        constraints.put(comp, constraint);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // A child added by name counts as varying when that name is "vary".
        constraints.put(comp, name);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    /**
     * A minimum size takes the minimum length only for varying children, because layoutContainer
     * never shrinks the fixed ones. Example: horizontal, preferred sizes 100x20 and 50x30, insets
     * 2 on each side, gives 154x34.
     */
    private Dimension size(Container parent, boolean preferred) {
        boolean h = horizontal();
        int along = 0;
        int across = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = preferred || !varies(c) ? c.getPreferredSize() : c.getMinimumSize();
            along += h ? d.width : d.height;
            across = Math.max(across, h ? d.height : d.width);
        }
        Insets in = parent.getInsets();
        return h ? new Dimension(along + in.left + in.right, across + in.top + in.bottom)
                 : new Dimension(across + in.left + in.right, along + in.top + in.bottom);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    @Override
    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void layoutContainer(Container parent) {
        boolean h = horizontal();
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        int space = h ? width : height;
        int fixed = 0;
        int varying = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            if (varies(c)) {
                varying++;
            } else {
                Dimension d = c.getPreferredSize();
                fixed += h ? d.width : d.height;
            }
        }
        // When the fixed children need more than the space, every varying child gets 0 and the
        // fixed ones run past the far edge.
        int spare = Math.max(space - fixed, 0);
        // Axis 0 stays left to right whatever the orientation.
        boolean rightToLeft = h && axis == 2 && !parent.getComponentOrientation().isLeftToRight();
        int pos = 0;
        int shared = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            int length;
            // Example: spare 10 and 3 varying children gives 3, 3 and then 10 - 3*2 = 4. varying
            // cannot be 0 here, because this child counts in it.
            if (varies(c)) {
                shared++;
                // the last varying child takes what rounding left over
                length = shared == varying ? spare - (spare / varying) * (varying - 1) : spare / varying;
            } else {
                Dimension d = c.getPreferredSize();
                length = h ? d.width : d.height;
            }
            if (h) {
                // Right to left, pos is measured from the right edge: width 100, pos 0 and length
                // 30 give x = left + 70.
                int x = rightToLeft ? in.left + width - pos - length : in.left + pos;
                c.setBounds(x, in.top, length, height);
            } else {
                c.setBounds(in.left, in.top + pos, width, length);
            }
            pos += length;
        }
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, so every size and layout call works from the current children.
     */
    @Override
    public void invalidateLayout(Container target) {
    }
}
