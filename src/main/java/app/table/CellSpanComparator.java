/*
 * Orders CellSpan objects by top row, then left column, ignoring their spans. Any pair that is not
 * two CellSpans compares as equal.
 */
package app.table;

import java.util.Comparator;

class CellSpanComparator implements Comparator {
	final CellSpanTable owner;

	CellSpanComparator(CellSpanTable table) {
		this.owner = table;
	}

	@Override
	public int compare(Object o1, Object o2) {
		if (((o1 instanceof CellSpan)) && ((o2 instanceof CellSpan))) {
			CellSpan s1 = (CellSpan) o1;
			CellSpan s2 = (CellSpan) o2;

			if (s1.getRow() < s2.getRow())
				return -1;
			if (s1.getRow() > s2.getRow())
				return 1;
			if (s1.getColumn() < s2.getColumn())
				return -1;
			if (s1.getColumn() > s2.getColumn()) {
				return 1;
			}

			// Two spans anchored at the same cell compare as 0 even with different sizes, so a
			// sorted set using this comparator keeps only one of them.
			return 0;
		}

		return 0;
	}
}
