/*
 * Orders diff property entries by the natural string order of their diagram ids, so entries of one
 * diagram end up adjacent after sorting.
 */
package app.checkin;

import java.util.Comparator;

import app.model.DiffPropertyEntry;

class DiagramNameComparator implements Comparator {
    final CommitNotifier owner;
    
    DiagramNameComparator(CommitNotifier commitnotifier) {
        owner = commitnotifier;
        
    }


    public int compareEntries(DiffPropertyEntry dpe0, DiffPropertyEntry dpe1) {
        return dpe0.getDiagramId().compareTo(dpe1.getDiagramId());
    }

    @Override
    public int compare(Object obj0, Object obj1) {
        return compareEntries((DiffPropertyEntry)obj0, (DiffPropertyEntry)obj1);
    }
}
