package app.sort;

import java.util.Comparator;

/**
 * Sort key of number columns that compares the absolute values (-5 after 3). The key carries its
 * comparator as its value.
 */
public final class NumberComparators {

	public static final ColumnFilter ABSOLUTE = new ColumnFilter("Number.absolute",
			Comparator.nullsFirst(Comparator.comparingDouble((Object n) -> Math.abs(((Number) n).doubleValue()))));

	private NumberComparators() {
	}
}
