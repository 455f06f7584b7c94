/*
 * Adds the active flag, highlighted flag and priority of a FlaggedElement to the base
 * compare-and-copy steps. syncWithFlags needs the base comparison to pass and all three values to
 * agree. syncWithMap copies each differing value from the second element into the first and
 * reports a change if any was written. IndexComparer builds on this class.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.FlaggedElement;

public class FlagsComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean equals = super.syncWithFlags(e1, e2, equajls);
        if (equals) {
            FlaggedElement f1 = (FlaggedElement) e1;
            FlaggedElement f2 = (FlaggedElement) e2;

            // All three values must match exactly; priority has no tolerance.
            equals = f1.isActive() == f2.isActive() && f1.isHighlighted() == f2.isHighlighted()
                && f1.getPriority() == f2.getPriority();
        }
        return equals;
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);
        FlaggedElement f1 = (FlaggedElement) e1;
        FlaggedElement f2 = (FlaggedElement) e2;

        {
            boolean newValue = f2.isActive();
            if (newValue != f1.isActive()) {
                changed = true;
                f1.setActive(newValue);
            }
        }
        {
            boolean newValue = f2.isHighlighted();
            if (newValue != f1.isHighlighted()) {
                changed = true;
                f1.setHighlighted(newValue);
            }
        }
        {
            int newValue = f2.getPriority();
            if (newValue != f1.getPriority()) {
                changed = true;
                f1.setPriority(newValue);
            }
        }
        return changed;
    }

}
