package app.table;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
final class ColumnOrderComparator implements Comparator {
	
	public int compare(Object s1, Object s2) {
	
		// Sortable objects order before non-sortable ones, and two non-sortables are equal; only
		// two sortables fall through to compare by sort index.
		if (!(s1 instanceof ColumnSortable) && !(s2 instanceof ColumnSortable))
			return 0;
		int n = ((s1 instanceof ColumnSortable) ? ( (s2 instanceof ColumnSortable)? 0 : -1) : 1 );
		if (n != 0)
			return n;
	
		// Casts hold because n is 0 only when both are ColumnSortable.
		int t1 = ((ColumnSortable)s1).getSortIndex();
		int t2 = ((ColumnSortable)s2).getSortIndex();
		
		return ( (t1 < t2)? -1 : ( (t1 > t2)? 1 : 0));
	}
}
