/*
 * Adds the auto-size flag and the Dimension size of a SizedElement to the base compare-and-copy
 * steps, comparing sizes with the inherited equalSizes. syncWithFlags checks the flag first and
 * compares sizes only when the flags agree. syncWithMap copies the flag and then the size from the
 * second element into the first when they differ. The Dimension returned by the second element's
 * getSize is passed to setSize as is.
 */
package app.diff;

import java.awt.Dimension;
import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.SizedElement;

public class SizeComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean equals = super.syncWithFlags(e1, e2, equajls);
        if (equals) {
            SizedElement d1 = (SizedElement) e1;
            SizedElement d2 = (SizedElement) e2;

            if (d1.isAutoSized() != d2.isAutoSized()) {
                equals = false;
            }
            else if (!equalSizes(d1.getSize(), d2.getSize())) {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);
        SizedElement d1 = (SizedElement) e1;
        SizedElement d2 = (SizedElement) e2;

        {
            boolean value = d2.isAutoSized();
            if (d1.isAutoSized() != value) {
                changed = true;
                d1.setAutoSized(d2.isAutoSized());
            }
        }
        Dimension size = d2.getSize();
        if (!equalSizes(d1.getSize(),
            size)) {
            changed = true;
            d1.setSize(size);
        }
        return changed;
    }

}
