/*
 * Collects string values grouped by key and replays each group to a handler. Adding under a key
 * creates that key's StringSet on first use; forEachEntry then passes every key with its set's
 * array form.
 */
package app.big;

import java.util.HashMap;
import java.util.Map;

public class ValueMap implements ModelCollector {
    private final Map<String, StringSet> valuesByKey = new HashMap<String, StringSet>();

    @Override
    public void addAddress(String key, String value) {
        StringSet existingValues = valuesByKey.get(key);
        // The first value for a key creates the set and stores it, so later adds reuse it.
        if (existingValues == null) {
            existingValues = new StringSet();
            valuesByKey.put(key, existingValues);
        }
        existingValues.add(value);
    }

    @Override
    public void forEachEntry(ValuesHandler handler) {
        // An empty map returns before the loop, so the handler is never called.
        if (valuesByKey.isEmpty()) return;

        for (Map.Entry<String, StringSet> e : valuesByKey.entrySet()) {
            handler.handle(e.getKey(), e.getValue().toArray());
        }
    }
}
