package app.sync;

import java.util.Hashtable;

import model.diagram.Element;
import model.diagram.Rect;

/**
 * Carries out a composite comparison of two elements by comparing each by a list
 * of matcher implementations.
 */
class CompositeMatcher implements Sync {
    /** the members, applied from the last index to the first */
    private Sync[] syncs;

    /**
     * Create a composite synchronizer all of whose members are used to sync elements.
     */
    CompositeMatcher(Sync sync1, Sync sync2) {
        // Stored in reverse because members run from the last index down, so sync1 is applied
        // before sync2.
        syncs = new Sync[] { sync2, sync1 };
    }

    /**
     * Add the specified synchronizer to the list used by this composite synchronizer.
     */
    void add(Sync syncer) {
        // New members go in at index 0 and therefore run last. Example: (a, b) followed by add(c)
        // stores [c, b, a] and applies a, b, c.
        int appendAt = syncs.length;
        Sync[] newList = new Sync[appendAt + 1];
        System.arraycopy(syncs, 0, newList, 1, appendAt);
        newList[0] = syncer;
        syncs = newList;
    }

    /**
     * Return true if every member is an identity synchronizer.
     */
    public boolean isIdentity() {
        // Stops at the first member that is not an identity synchronizer.
        boolean canBeIdentity = true;
        for (int i = syncs.length - 1; i >= 0 && canBeIdentity; --i)
            canBeIdentity = syncs[i].isIdentity() && canBeIdentity;

        return canBeIdentity;
    }

    /**
     * Return true if every member considers the two elements equal; stops at the first
     * member that does not.
     */
    public boolean syncWithFlags(Element elem1, Element elem2, boolean[] changeSet) {
        boolean same = true;
        // Stops at the first member that reports a difference, so later members are not called and
        // changeSet[0] holds the value from the last member that ran.
        for (int i = syncs.length - 1; i >= 0 && same; --i)
            same = syncs[i].syncWithFlags(elem1, elem2, changeSet) && same;
        return same;
    }

    /**
     * Apply every member to the two elements.
     *
     * @return true if any member changed the first element
     */
    public boolean syncWithMap(Element elem1, Element elem2, Hashtable map) {
        boolean changed = false;
        // The call is placed before "|| changed" so that it is never skipped; every member runs
        // even after an earlier one reported a change.
        for (int i = syncs.length - 1; i >= 0; --i)
            changed = syncs[i].syncWithMap(elem1, elem2, map) || changed;

        return changed;
    }

    /**
     * Apply every member to the two rects.
     *
     * @return true if any member changed the first rect
     */
    public boolean syncEdge(Rect rect, Rect rect2) {
        boolean changed = false;
        // Same ordering as syncWithMap: every member is applied, and the call comes first so it is
        // never short-circuited.
        for (int i = syncs.length - 1; i >= 0; --i)
            changed = syncs[i].syncEdge(rect, rect2) || changed;

        return changed;
    }
}
