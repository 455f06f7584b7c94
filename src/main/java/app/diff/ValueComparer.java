/*
 * Extends the general ElementSynchronizer with the value held by value elements. syncWithFlags
 * compares that value, and syncWithMap copies it from the second element onto the first.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.ValueElement;

public class ValueComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        // The && short-circuits, so the elements are cast and their values compared only after the
        // base check passes.
        return super.syncWithFlags(e1, e2, equajls)
            && ((ValueElement) e1).getValue() == ((ValueElement) e2).getValue();
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);

        // the value is copied and reported as a change
        int value = ((ValueElement) e2).getValue();
        // Nothing is written when the values already match, so changed keeps the base result.
        if (value != ((ValueElement) e1).getValue()) {
            ((ValueElement) e1).setValue(value);
            changed = true;
        }
        return changed;
    }

}
