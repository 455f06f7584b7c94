package app.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps each covered cell of a span table to the spans that cover it, in the order they were
 * added.
 */
class SpanIndex {

	private final Map<Object, List<Object>> entries = new HashMap<>();

	void add(Object key, Object value) {
		entries.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	/** Drops one value under the key; a key left with no values goes. */
	void remove(Object key, Object value) {
		List<Object> values = entries.get(key);
		if (values == null)
			return;
		values.remove(value);
		if (values.isEmpty())
			entries.remove(key);
	}

	/** The index-th value under the key, or null when there is none. */
	Object find(Object key, int index) {
		List<Object> values = entries.get(key);
		return values == null || index < 0 || index >= values.size() ? null : values.get(index);
	}

	void clear() {
		entries.clear();
	}
}
