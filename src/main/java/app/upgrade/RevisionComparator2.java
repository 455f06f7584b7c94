/*
 * Orders TWProjectRevision objects by ascending revision number for the sort in
 * RevisionDetailUpgrade.generateDiffs.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWProjectRevision;

import java.util.Comparator;

class RevisionComparator2 implements Comparator {
	final RevisionDetailUpgrade owner;
	RevisionComparator2(RevisionDetailUpgrade owner) 
	{
		this.owner = owner;
	}
	public int compareRevisions(TWProjectRevision rev1, TWProjectRevision rev2) {
		int r1 = rev1.getRevision();
		int r2 = rev2.getRevision();
		// Explicit comparisons avoid the int overflow that subtracting r2 from r1 could cause.
		if (r1 > r2) {
			return 1;
		}
		else if (r1 < r2) {
			return -1;
		}
		return 0;
	}
	@Override
	public int compare(Object o1, Object o2) {
		return compareRevisions((TWProjectRevision)o1, (TWProjectRevision)o2);
	}
}
