/*
 * Compares two actors by name with String.compareTo, which is case-sensitive; a null name counts
 * as empty and sorts first.
 */
package core.model;

import java.util.Comparator;

/** Orders actors by name (no name first). */
public class ActorNameComparator implements Comparator<ColumnVisibilityController> {

	@Override
	public int compare(ColumnVisibilityController a, ColumnVisibilityController b) {
		String x = a.getName() == null ? "" : a.getName();
		String y = b.getName() == null ? "" : b.getName();
		return x.compareTo(y);
	}
}
