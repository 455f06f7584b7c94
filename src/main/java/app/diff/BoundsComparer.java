/*
 * Adds the fixed flag, offset and anchored flag of a BoundedElement to the base compare-and-copy
 * steps. syncWithFlags looks at them only when the base comparison passes, and it tolerates a
 * small offset gap. syncWithMap copies each of the three from the second element to the first and
 * reports whether any of them differed. sameCenter is overridden to report a match for every pair
 * of rectangles.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Rect;
import model.diagram.Element;
import model.elements.BoundedElement;

public class BoundsComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean ok = super.syncWithFlags(e1, e2, equajls);
        if (ok) {
            ok = false;
            BoundedElement d1 = (BoundedElement) e1;
            BoundedElement d2 = (BoundedElement) e2;

            if (d1.isFixed() == d2.isFixed()) {
                // Offsets within 2 of each other count as equal; for example, 10 and 12 match but
                // 10 and 13 do not. syncWithMap still copies the exact offset.
                if (Math.abs(d1.getOffset() - d2.getOffset()) <= 2) {
                    if (d1.isAnchored() == d2.isAnchored()) {
                        ok = true;
                    }
                }
            }
        }
        return ok;
    }

    @Override
    protected boolean sameCenter(Rect oldOne, Rect newOne)
    {
        return true;
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);
        BoundedElement d1 = (BoundedElement) e1;
        BoundedElement d2 = (BoundedElement) e2;

        {
            // Each property is written only when it differs, so changed keeps the base result
            // unless something is actually set.
            boolean value = d2.isFixed();
            if (d1.isFixed() != value) {
                changed = true;
                d1.setFixed(value);
            }
        }
        {
            int value = d2.getOffset();
            if (d1.getOffset() != value) {
                changed = true;
                d1.setOffset(value);
            }
        }
        {
            boolean value = d2.isAnchored();
            if (d1.isAnchored() != value) {
                changed = true;
                d1.setAnchored(value);
            }
        }
        return changed;
    }

}
