/*
 * Orders DiagramElementDTO objects by ascending z value, returning -1, 0 or 1; the raw compare
 * casts both arguments, so any other element type throws ClassCastException.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.DiagramElementDTO;

import java.util.Comparator;

final class ZOrderComparator implements Comparator {
	public int
	compareZ(DiagramElementDTO a, DiagramElementDTO b) {
		if (a.getZ() > b.getZ()) {
			return 1;
		}
		else if (a.getZ() < b.getZ()) {
			return -1;
		}
		else {
			return 0;
		}
	}
	@Override
	public int compare(Object a, Object b) {
		return compareZ((DiagramElementDTO) a, (DiagramElementDTO) b);
	}
}
