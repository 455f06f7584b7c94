/*
 * Holds a dictionary as two parallel index arrays pointing into a shared items list, so entry i
 * maps items[keys[i]] to items[values[i]]; values must be at least as long as keys.
 */
package app.laf.aqua;

import java.util.ArrayList;

class BplDictionary {
	ArrayList items; /// of Object
	int[] keys;
	int[] values;

	public String getKeyName (final int i) {
		return items.get(keys[i]).toString();
	}

	public Object getValue (final int i) {
		return items.get(values[i]);
	}

	@Override
	public String toString() {
		final StringBuffer result =new StringBuffer("BPLDict{");
		for (int i = 0; i < keys.length; i++) {
			if (i>0)
				result.append(',');

			// An out-of-range index prints as #n, and a reference back to this dictionary prints
			// as *n, which avoids endless recursion; for example, items ["a", this] with keys {0}
			// and values {1} gives BPLDict{a:*1}.
			if ((keys[i] >= 0) && (keys[i] < items.size()))
					if (items.get(keys[i]) == this)
						result.append("*"+ keys[i]);
					else
						result.append(items.get(keys[i]));
			else
				result.append("#" + keys[i]);

			result.append(":");
			if ((values[i] >= 0) && (values[i] < items.size())) {
					if (items.get(values[i]) == this)
						result.append("*" + values[i]);
					else
						result.append(items.get(values[i]));
			}
			else
				result.append("#" + values[i]);
		}
		result.append('}');
		return result.toString() ;
	}
}
