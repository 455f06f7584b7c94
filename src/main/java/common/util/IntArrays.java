package common.util;

import java.util.List;

/** Arrays of ids from query results, and null-safe comparison of values. */
public final class IntArrays {

	private IntArrays() {
	}

	/** The model's parent entry; null for none. */
	public static core.model.ProjectEntry findParent(core.model.ProjectEntry model) {
		return model == null ? null : model.getParent();
	}

	/** The numbers of the list (a projection of ids) as an array. */
	public static int[] toIntArray(List<?> numbers) {
		int[] out = new int[numbers.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = ((Number) numbers.get(i)).intValue();
		}
		return out;
	}

	/** True where both are null or equal. */
	public static boolean isEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** True for a nested element path (one holding a separator); top-level paths are not. */
	public static boolean isAllowed(String path) {
		return path.indexOf('/') >= 0;
	}
}
