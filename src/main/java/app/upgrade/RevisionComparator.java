/*
 * Orders TWProjectRevision objects by ascending revision number, for sorting a revision array
 * before it is converted.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWProjectRevision;

import java.util.Comparator;

class RevisionComparator implements Comparator
{
    final RevisionFileConversion owner;
    
    RevisionComparator(RevisionFileConversion owner)
    {
        this.owner = owner;
    }
    
    public int compareRevisions(TWProjectRevision revision1, TWProjectRevision revision2)
    {
        // Values are compared as Integer objects, so revision 9 sorts before revision 10.
        return Integer.valueOf(
            revision1.getRevision()).compareTo(Integer.valueOf(revision2.getRevision()));
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        // Any element that is not a TWProjectRevision throws ClassCastException here.
        return compareRevisions((TWProjectRevision) o1,(TWProjectRevision) o2);
    }
    
}
