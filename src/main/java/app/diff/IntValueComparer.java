/*
 * Adds the level of a LevelElement to the base compare-and-copy steps. A match needs the base
 * comparison to pass and both levels to be equal. The copy writes the second element's level into
 * the first and reports a change when they differed.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.LevelElement;

public class IntValueComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);

        int newValue = ((LevelElement) e2).getLevel();
        if (((LevelElement) e1).getLevel() != newValue) {
            ((LevelElement) e1).setLevel(newValue);
            changed = true;
        }
        return changed;
    }

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        return super.syncWithFlags(e1, e2, equajls)
            && ((LevelElement) e1).getLevel() == ((LevelElement) e2).getLevel();
    }

}
