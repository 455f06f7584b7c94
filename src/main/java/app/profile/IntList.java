package app.profile;

import java.util.ArrayList;
import java.util.List;

public class IntList {
	
	private List<Integer> values = new ArrayList<Integer>();

	public List<Integer> getValues() {
		// Return the internal list
		return values;
	}

	/**
	 * Null or empty input keeps the old contents, so this cannot be used to empty the list.
	 */
	public void replaceValues(int[] ints) {
		// Replace list when given a non-empty array
		if (ints != null && ints.length > 0) {
			// Cleared only after the check passes, so a rejected call leaves existing values
			// intact.
			values.clear();
			for (int i : ints) {
				values.add(Integer.valueOf(i));
			}
		}
	}
}
