/*
 * Adds the number of a NumberedElement to the base compare-and-copy steps. The copy writes the
 * second element's number into the first and marks a change when they differ.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.NumberedElement;

public class IntComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        // The number is checked before the base comparison, so a mismatch returns false without
        // calling super.syncWithFlags at all.
        return ((NumberedElement) e1).getNumber() == ((NumberedElement) e2).getNumber()
            && super.syncWithFlags(e1, e2, equajls);
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);

        int target = ((NumberedElement) e2).getNumber();
        if (target != ((NumberedElement) e1).getNumber()) {
            changed = true;
            ((NumberedElement) e1).setNumber(target);
        }
        return changed;
    }

}
