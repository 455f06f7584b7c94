/*
 * Feeds the groups of a GroupIndex to an ArrayConsumer, one call per key in the set's iteration
 * order. Keys come from the given set, not the index, so a group whose type is not a key is never
 * passed on.
 */
package app.diagram.json;

import java.util.Set;

import org.json.JSONArray;

public class GroupedArrayWriter {
    private final ArrayConsumer sink;
    private final Set<String> keys;
    private final GroupIndex index;

    public GroupedArrayWriter(ArrayConsumer sink, Set<String> keySet, JSONArray arr) {
        this.sink = sink;
        this.keys = keySet;
        this.index = new GroupIndex(arr);
    }

    public void writeAll() {
        if (keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            writeGroup(key);
        }
    }

    // Keys without a group still receive an empty array.
    private void writeGroup(String key) {
        JSONArray group = getGroup(key);
        if (group == null) {
            group = new JSONArray();
        }
        sink.accept(key, group);
    }

    private JSONArray getGroup(String key) {
        return index.get(key);
    }
}
