/*
 * Extends the base element synchronizer with the count of a CountedElement. A match needs the base
 * check and equal counts. The copy writes the second element's count into the first when they
 * differ and reports that as a change.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.CountedElement;

public class CountComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        // The && skips the count casts and check whenever the base comparison already failed.
        return super.syncWithFlags(e1, e2, equajls)
            && ((CountedElement) e1).getCount() == ((CountedElement) e2)
                .getCount();
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);

        int value = ((CountedElement) e2).getCount();
        if (((CountedElement) e1).getCount() != value) {
            ((CountedElement) e1).setCount(value);
            changed = true;
        }
        return changed;
    }

}
