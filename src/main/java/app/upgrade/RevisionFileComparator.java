/*
 * Orders revision files by the number that RevisionFixPatch.revisionOf reads from their names, so
 * a sort runs from the lowest revision to the highest.
 */
package app.upgrade;

import java.io.File;
import java.util.Comparator;

class RevisionFileComparator implements Comparator {
    final RevisionFixPatch owner;

    RevisionFileComparator(RevisionFixPatch owner) {
        this.owner = owner;
    }

    public int compareRevisions(final File f1, final File f2) {
        return Integer.valueOf(owner.revisionOf(f1)).compareTo(Integer.valueOf(owner.revisionOf(f2)));
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return compareRevisions((File) o1, (File) o2);
    }
}
