/*
 * Adds the size and look of a RectElement to the base compare-and-copy steps: width, height, fill,
 * shadow, border, rounding, style and lock. syncWithFlags checks them only after the base
 * comparison passes, through nested tests where any mismatch leaves ok false. syncWithMap copies
 * each of the eight from the second element into the first when it differs. The comparison allows
 * a small gap in width and height while the copy writes exact values, so a pair reported as equal
 * can still be modified by the copy.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.RectElement;

public class RectComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean ok = super.syncWithFlags(e1, e2, equajls);
        if (ok) {
            // ok is reset to false so that only the innermost test, reached when every check has
            // passed, can report a match.
            ok = false;
            RectElement d1 = (RectElement) e1;
            RectElement d2 = (RectElement) e2;

            // Width and height that differ by up to 2 still match; for example, widths 100 and 102
            // pass but 100 and 103 fail. The flags and the style must be identical.
            if (Math.abs(d1.getWidth() - d2.getWidth()) <= 2) {
                if (Math.abs(d1.getHeight() - d2.getHeight()) <= 2) {
                    if (d1.isFilled() == d2.isFilled()) {
                        if (d1.isShadowed() == d2.isShadowed()) {
                            if (d1.isBordered() == d2.isBordered()) {
                                if (d1.isRounded() == d2.isRounded()) {
                                    if (d1.getStyle() == d2.getStyle()) {
                                        if (d1.isLocked() == d2.isLocked()) {
                                            ok = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ok;
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);
        RectElement d1 = (RectElement) e1;
        RectElement d2 = (RectElement) e2;

        {
            // Each block writes one property only when it differs and then sets changed, so the
            // result shows whether anything on the first element was modified, including by the
            // base copy.
            int value = d2.getWidth();
            if (d1.getWidth() != value) {
                changed = true;
                d1.setWidth(value);
            }
        }
        {
            int value = d2.getHeight();
            if (d1.getHeight() != value) {
                changed = true;
                d1.setHeight(value);
            }
        }
        {
            boolean value = d2.isFilled();
            if (d1.isFilled() != value) {
                changed = true;
                d1.setFilled(value);
            }
        }
        {
            boolean value = d2.isShadowed();
            if (d1.isShadowed() != value) {
                changed = true;
                d1.setShadowed(value);
            }
        }
        {
            boolean value = d2.isBordered();
            if (d1.isBordered() != value) {
                changed = true;
                d1.setBordered(value);
            }
        }
        {
            boolean value = d2.isRounded();
            if (d1.isRounded() != value) {
                changed = true;
                d1.setRounded(value);
            }
        }
        {
            int value = d2.getStyle();
            if (d1.getStyle() != value) {
                changed = true;
                d1.setStyle(value);
            }
        }
        {
            boolean value = d2.isLocked();
            if (d1.isLocked() != value) {
                changed = true;
                d1.setLocked(value);
            }
        }
        return changed;
    }

}
