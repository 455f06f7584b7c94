/*
 * Copies collections of boxed numbers into primitive arrays, or into a new list, in the
 * collection's iteration order.
 */
package common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Conversions between collections of numbers and arrays. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static int[] toIntArray(Collection<Integer> values) {
		int[] out = new int[values.size()];
		int i = 0;
		for (Integer v : values) {
			// Unboxing a null element throws NullPointerException; an empty collection gives an
			// empty array.
			out[i++] = v;
		}
		return out;
	}

	/**
	 * Same result as toIntArray.
	 */
	public static int[] toArray(Collection<Integer> values) {
		return toIntArray(values);
	}

	public static long[] toLongArray(Collection<Long> values) {
		long[] out = new long[values.size()];
		int i = 0;
		for (Long v : values) {
			out[i++] = v;
		}
		return out;
	}

	public static <T> List<T> toList(Collection<T> values) {
		// A new ArrayList, so adding to it leaves the given collection unchanged.
		return new ArrayList<>(values);
	}
}
