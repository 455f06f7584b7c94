package app.sync;

import java.util.Hashtable;

import model.diagram.Element;
import model.items.NamedItem;

/**
 * Compares two named items and copies the name of one into the other.
 */
public class NamedComparer extends ElementSynchronizer {

    /**
     * Return true if the base comparison matches and both names are equal.
     */
    public boolean syncWithFlags(Element v1, Element v2, boolean[] changeSet) {
        // Names are compared only when the base matches. changeSet[0] has been set by the base
        // comparison in either case.
        boolean same = super.syncWithFlags(v1, v2, changeSet);
        if (same && !sameValue(((NamedItem)v1).getName(), ((NamedItem)v2).getName()))
            same = false;
        return same;
    }

    /**
     * Make the first item equal to the second one, including its name.
     *
     * @return true if any attribute of the first element was modified
     */
    public boolean syncWithMap(Element e1, Element e2, Hashtable map) {
        // The base attributes are copied first, then the name.
        boolean changed = super.syncWithMap(e1, e2, map);

        NamedItem ni1 = (NamedItem)e1;
        String n2 = ((NamedItem)e2).getName();
        // The comparison is null-safe, so a null name on the second item is copied to the first as
        // null.
        if (!sameValue(n2, ni1.getName())) {
            ni1.setName(n2);
            changed = true;
        }
        return changed;
    }
}
