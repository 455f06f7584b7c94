/*
 * Groups the objects of a JSON array by their type field, copying only the id, name, begins and
 * ends strings of each into a new object. The constructor builds the whole index at once; get then
 * returns the array for a type, or null for a type that never occurred. Entries keep their source
 * order within each group.
 */
package app.diagram.json;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupIndex {
    private final Map<String, JSONArray> groups;

    GroupIndex(JSONArray source) {
        this.groups = new HashMap<>();
        // A null source leaves the index empty instead of failing.
        if (source != null) {
            int length = source.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = source.getJSONObject(i);
                indexItem(object);
            }
        }
    }

    private void indexItem(JSONObject object) throws NullPointerException, NoSuchElementException {
        String type = object.getString("type");
        JSONArray group = get(type);
        if (group == null) {
            group = new JSONArray();
            put(type, group);
        }
        JSONObject entry = toEntry(object);
        group.put(entry);
    }

    private JSONObject toEntry(JSONObject object) throws NoSuchElementException, NullPointerException {
        JSONObject entry = new JSONObject();
        // getString throws JSONException when any of these keys is missing, which aborts the whole
        // constructor.
        String id = object.getString("id");
        String name = object.getString("name");
        String begins = object.getString("begins");
        String ends = object.getString("ends");
        entry.put("id", id);
        entry.put("name", name);
        entry.put("begins", begins);
        entry.put("ends", ends);
        return entry;
    }

    private JSONArray put(String key, JSONArray array) {
        return groups.put(key, array);
    }

    public JSONArray get(String key) {
        return groups.get(key);
    }
}
