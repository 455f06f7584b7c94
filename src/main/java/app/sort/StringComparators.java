package app.sort;

import java.util.Comparator;

/**
 * Sort keys of text columns that compare the texts character by character: as they are, or
 * ignoring case. Each key carries its comparator as its value.
 */
public final class StringComparators {

	public static final ColumnFilter DEFAULT = new ColumnFilter("String",
			Comparator.nullsFirst(Comparator.comparing(Object::toString)));

	public static final ColumnFilter IGNORE_CASE = new ColumnFilter("String.ignoreCase",
			Comparator.nullsFirst(Comparator.comparing(Object::toString, String.CASE_INSENSITIVE_ORDER)));

	private StringComparators() {
	}
}
