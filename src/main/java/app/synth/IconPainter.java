/*
 * Detects Synth look-and-feel icons and paints them with a SynthContext built for a fixed region
 * of the given component. Detection first checks the public SynthIcon interface, then matches
 * class names along the superclass chain, and stores each answer per class name in a static map
 * shared by all callers. The paint helpers cast the icon to SynthIcon, so they expect an icon for
 * which isSynthIcon holds. They size the drawing from the icon's own width and height for that
 * context.
 */
package app.synth;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

import javax.swing.plaf.synth.SynthIcon;

public class IconPainter {

    private static Map<String, Boolean> synthCache;

    /**
     * Tests if the icon name <code>iconName</code> is likely to be a
     * sun.swing.plaf.synth.SynthIcon instance
     * @param iconName the icon name
     * @return <code>true</code> if the icon may be a SynthIcon, <code>false</code> otherwise
     */
    public static boolean isSynthIconName(String iconName) {
        return iconName != null && iconName.contains("sun.swing.plaf.synth.SynthIcon");
    }

    public static boolean isSynthIcon(Icon icon) {
        // Since Java 9 the synth icons implement the public javax.swing.plaf.synth.SynthIcon.
        if (icon instanceof SynthIcon) {
            return true;
        }
        // The cache is created lazily, on the first icon that is not a SynthIcon.
        if (synthCache == null) {
            synthCache = new HashMap<>();
        }
        Class<?> clazz = icon.getClass();
        List<String> processed = new ArrayList<>();
        boolean result = false;
        // Walks from the icon's class up to Object. A cached answer for any class on the way is
        // returned at once, and the names visited before it are not cached. Classes without a
        // canonical name, such as anonymous ones, are skipped and never cached.
        while (clazz != null) {
            String name = clazz.getCanonicalName();
            if (name != null) {
                Boolean b = synthCache.get(name);
                if (b != null) {
                    return b;
                }
                processed.add(name);
                if (IconPainter.isSynthIconName(name)) {
                    result = true;
                    break;
                }
            }
            clazz = clazz.getSuperclass();
        }
        // Every visited name gets the final answer. For A extends B with no match, A, B and
        // java.lang.Object are all stored as false, so the next lookup of A returns from the cache
        // at its first step.
        for (String name : processed) {
            synthCache.put(name, result);
        }
        return result;
    }

    public static void paintSynthIcon(JComponent c, Icon icon, Graphics g, int state, int x, int y) {
        // The caller's state goes into the context, and the style comes from the CHECK_BOX region
        // of the component.
        SynthContext synthContext = new SynthContext(c, Region.CHECK_BOX, SynthLookAndFeel.getStyle(c, Region.CHECK_BOX), state);
        int iconWidth = ((SynthIcon) icon).getIconWidth(synthContext);
        int iconHeight = ((SynthIcon) icon).getIconHeight(synthContext);
        ((SynthIcon) icon).paintIcon(synthContext, g, x, y, iconWidth, iconHeight);
    }

    public static void paintSynthIconTableHeader(JComponent c, Icon icon, Graphics g, int x, int y) {
        // Painted with state 0 and the style of the TABLE_HEADER region.
        SynthContext synthContext = new SynthContext(c, Region.TABLE_HEADER, SynthLookAndFeel.getStyle(c, Region.TABLE_HEADER), 0);
        ((SynthIcon) icon).paintIcon(synthContext, g, x, y, ((SynthIcon) icon).getIconWidth(synthContext), ((SynthIcon) icon).getIconHeight(synthContext));
    }

    public static void paintSynthIconTableCell(JTable c, Icon icon, Graphics g, int x, int y) {
        SynthContext synthContext = new SynthContext(c, Region.TREE_CELL, SynthLookAndFeel.getStyle(c, Region.TREE_CELL), 0);
        ((SynthIcon) icon).paintIcon(synthContext, g, x, y, ((SynthIcon) icon).getIconWidth(synthContext), ((SynthIcon) icon).getIconHeight(synthContext));
    }

    public static int[] getDefaultSizes() {
        return null;
    }

}
