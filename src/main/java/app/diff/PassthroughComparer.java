/*
 * Adds nothing to the base synchronizer's results: both methods return exactly what the inherited
 * comparison and copy report. syncWithMap also casts the first element to DependencyElement, so it
 * expects that type.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.DependencyElement;

public class PassthroughComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        return super.syncWithFlags(e1, e2, equajls);
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);
        DependencyElement d2 = (DependencyElement) e1;

        return changed;
    }

}
