/*
 * Adds the enabled flag of a ToggleElement to the base compare-and-copy steps. The pair matches
 * only if the base comparison passes and both flags agree. The copy writes the second element's
 * flag into the first and sets changed when it differed.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.ToggleElement;

public class FlagOnlyComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(
        Element e1,
        Element e2,
        boolean[] equajls)
    {
        boolean bEqual = super.syncWithFlags(e1, e2, equajls);
        if (bEqual) {
            bEqual =
                ((ToggleElement) e1).isEnabled() == ((ToggleElement) e2).isEnabled();
        }
        return bEqual;
    }

    @Override
    public boolean syncWithMap(
        Element e1,
        Element e2,
        Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);

        ToggleElement y1 = (ToggleElement) e1;
        boolean pr = ((ToggleElement) e2).isEnabled();
        if (y1.isEnabled() != pr) {
            changed = true;
            y1.setEnabled(pr);
        }
        return changed;
    }

}
