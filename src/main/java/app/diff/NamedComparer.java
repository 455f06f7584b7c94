/*
 * Compares and copies the name held by the model object each NamedElement returns from getModel,
 * not a property of the element itself. The copy sets the first model's name to the second's when
 * equalStrings reports a difference, and marks a change.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.NamedElement;

public class NamedComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        return super.syncWithFlags(e1, e2, equajls)
            && equalStrings(((NamedElement) e1).getModel().getName(), ((NamedElement) e2).getModel().getName());
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);

        String name = ((NamedElement) e2).getModel().getName();
        if (!equalStrings(name, ((NamedElement) e1).getModel().getName())) {
            changed = true;
            ((NamedElement) e1).getModel().setName(name);
        }
        return changed;
    }

}
