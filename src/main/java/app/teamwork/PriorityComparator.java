/*
 * Orders ThumbnailRequest objects by ascending outdatedPriority for the updater's sort; equal
 * priorities compare as 0.
 */
package app.teamwork;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    final KeyDiagramThumbnailUpdater owner;

    PriorityComparator(KeyDiagramThumbnailUpdater owner) {
        this.owner = owner;
    }

    public int compareByPriority(ThumbnailRequest r1, ThumbnailRequest r2) {
        if (r1.outdatedPriority == r2.outdatedPriority) {
            return 0;
        }

        // Comparing instead of subtracting keeps large long timestamps from overflowing an int
        // result.
        return r1.outdatedPriority > r2.outdatedPriority ? 1 : -1;
    }

    public int compare(Object o1, Object o2) {
        return compareByPriority((ThumbnailRequest) o1, (ThumbnailRequest) o2);
    }
}
