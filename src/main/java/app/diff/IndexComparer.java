/*
 * Extends FlagsComparer with the index of an IndexedElement. A match needs the inherited flag
 * checks plus equal indexes. The copy writes the index after FlagsComparer has copied the flags,
 * and marks a change when the index differed.
 */
package app.diff;

import java.util.Hashtable;

import model.diagram.Element;
import model.elements.IndexedElement;

public class IndexComparer
    extends FlagsComparer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        return super.syncWithFlags(e1, e2, equajls)
            && ((IndexedElement) e1).getIndex() == ((IndexedElement) e2).getIndex();
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);

        int index = ((IndexedElement) e2).getIndex();
        if (index != ((IndexedElement) e1).getIndex()) {
            changed = true;
            ((IndexedElement) e1).setIndex(index);
        }
        return changed;
    }

}
