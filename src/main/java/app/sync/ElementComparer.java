package app.sync;

import java.awt.Color;
import java.util.Hashtable;

import model.diagram.Element;
import model.diagram.Rect;
import model.style.Brush;
import model.style.Stroke;

/**
 * Base synchronizer that compares and copies the attributes common to all elements.
 */
public abstract class ElementComparer implements Sync {
    /**
     * This synchronizer is never an identity synchronizer.
     */
    public boolean isIdentity() {
        return false;
    }

    /**
     * Return true if bounds, colors, stroke, brush, style and visibility of both
     * elements are equal. The first entry of the array receives whether the border
     * strokes are equal.
     */
    public boolean syncWithFlags(Element v1, Element v2, boolean[] changeSet) {
        // Bounds here are tested with the flag false, which lets ShapeSync skip them entirely.
        boolean same = false;
        if (nearlyEqualBounds(v1, v2, false)
            && sameValue(v1.getForeground(), v2.getForeground())
            && sameValue(v1.getBackground(), v2.getBackground())
            && sameStroke(v1.getStroke(), v2.getStroke())
            && sameBrush(v1.getBrush(), v2.getBrush())
            && v1.getStyle() == v2.getStyle()
            && v1.isHidden() == v2.isHidden())
        {
            same = true;
        }
        // This is written whether or not the elements matched. The border stroke does not affect
        // the return value.
        changeSet[0] = sameStroke(v1.getBorderStroke(), v2.getBorderStroke());
        return same;
    }

    private boolean copyBounds(Element e1, Element e2) {
        boolean changed = false;
        // Uses a two-unit tolerance: x=10 against x=12 is left alone, while x=10 against x=13
        // copies all four bounds.
        if (!nearlyEqualBounds(e1, e2, true)) {
            changed = true;
            e1.setBounds(e2.getX(), e2.getY(), e2.getWidth(), e2.getHeight());
        }
        return changed;
    }

    /**
     * Return true if the two rects are considered equal.
     */
    protected abstract boolean sameCenter(Rect e1, Rect e2);

    /**
     * Copy bounds, flags and type of the second rect to the first one unless the rects
     * are considered equal.
     *
     * @return true if the first rect was changed
     */
    public boolean syncEdge(Rect r1, Rect r2) {
        boolean changed = false;
        // The subclass decides what counts as equal; ShapeSync uses the type and a one-unit center
        // tolerance.
        if (!sameCenter(r1, r2)) {
            changed = true;
            r1.setBounds(r2.getX(), r2.getY(), r2.getWidth(), r2.getHeight());
            r1.setFlags(r2.getFlags());
            r1.setType(r2.getType());
        }
        return changed;
    }

    /**
     * Modify the first element so that its bounds, stroke, brush, z-order, visibility
     * and colors equal those of the second element.
     *
     * @return true if any attribute of the first element was modified
     */
    public boolean syncWithMap(Element e1, Element e2, Hashtable map) {
        boolean changed = copyBounds(e1, e2);
        // The stroke and brush objects of the first element are modified in place rather than
        // replaced.
        changed |= copyStroke(e1.getStroke(), e2.getStroke());
        changed |= copyBrush(e1.getBrush(), e2.getBrush());

        int val2 = e2.getZOrder();
        if (e1.getZOrder() != val2) {
            changed = true;
            e1.setZOrder(val2);
        }
        boolean sw2 = e2.isHidden();
        if (e1.isHidden() != sw2) {
            changed = true;
            e1.setHidden(sw2);
        }
        Color cv2 = e2.getForeground();
        if (!sameValue(e1.getForeground(), cv2)) {
            changed = true;
            e1.setForeground(cv2);
        }
        cv2 = e2.getBackground();
        if (!sameValue(e1.getBackground(), cv2)) {
            changed = true;
            e1.setBackground(cv2);
        }
        return changed;
    }

    private boolean sameBrush(Brush a, Brush b) {
        boolean same =
            sameValue(a.getColor(), b.getColor())
            && a.getAlpha() == b.getAlpha()
            && a.getPattern() == b.getPattern()
            && sameValue(a.getPaint(), b.getPaint());
        return same;
    }

    private boolean copyBrush(Brush a, Brush b) {
        boolean changed = false;
        if (!sameBrush(a, b)) {
            changed = true;
            a.setValues(b.getColor(), b.getAlpha(), b.getPattern(), b.getPaint());
        }
        return changed;
    }

    private boolean copyStroke(Stroke a, Stroke b) {
        boolean changed = false;
        if (!sameStroke(a, b)) {
            changed = true;
            a.setValues(b.getWidth(), b.getCap(), b.getJoin(), b.getMiterLimit(), b.getDashStyle(), false);
        }
        return changed;
    }

    private boolean sameStroke(Stroke a, Stroke b) {
        boolean same =
            sameValue(a.getWidth(), b.getWidth())
            && sameValue(a.getJoin(), b.getJoin())
            && a.getCap() == b.getCap()
            && a.getDashStyle() == b.getDashStyle()
            && a.getMiterLimit() == b.getMiterLimit();
        return same;
    }


    /**
     * Return true if the two values are equal (or both null).
     */
    protected boolean sameValue(Object v1, Object v2) {
        int i = 0;
        boolean same;
        // This is null-safe on both sides: null equals only null, and otherwise equals() decides.
        if (v1 == null) {
            same = v2 == null;
        } else {
            same = v1.equals(v2);
        }
        return same;
    }

    /**
     * Return true if position and size of both elements differ by at most two units.
     */
    protected boolean nearlyEqualBounds(Element v1, Element v2, boolean edge) {
        // Each dimension is checked on its own. For example, widths 100 and 102 match, but 100 and
        // 103 do not.
        return Math.abs(v1.getX() - v2.getX()) <= 2
            && Math.abs(v1.getY() - v2.getY()) <= 2
            && Math.abs(v1.getWidth() - v2.getWidth()) <= 2
            && Math.abs(v1.getHeight() - v2.getHeight()) <= 2;
    }
}
