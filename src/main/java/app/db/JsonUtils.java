/*
 * Helpers over org.json trees used when storing or reading data. The sanitizer walks objects and
 * arrays recursively and edits them in place, so a serialized result never contains NUL
 * characters, and the caller's object is changed too. The array helpers route every element
 * through forEachItem, and forEachNonNull filters out both Java null and JSONObject.NULL before
 * the caller's handler sees an item.
 */
package app.db;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    // Removes NUL characters from all nested strings in place; a string that is only NUL becomes null.
    private static Object sanitize(Object o) {
        if (o instanceof JSONObject) {
            JSONObject obj = (JSONObject) o;
            var keys = obj.keys();
            // Keys are copied first so values can be written back into the object without doing it
            // under its live key iterator.
            var keyArray = new ArrayList<String>();
            while (keys.hasNext()) {
                keyArray.add(keys.next());
            }
            for (var key : keyArray) {
                var rawValue = obj.get(key);
                var value = sanitize(rawValue);
                // Nested objects and arrays are edited in place and return themselves, so only
                // replaced strings are written back.
                if (value != rawValue) {
                    obj.put(key, value);
                }
            }
        } else if (o instanceof JSONArray) {
            JSONArray arr = (JSONArray) o;
            int size = arr.length();
            for (int i = 0; i < size; i++) {
                var rawValue = arr.opt(i);
                var value = sanitize(rawValue);
                if (value != rawValue) {
                    arr.put(i, value);
                }
            }
        } else if (o instanceof String) {
            String str = (String) o;
            // For example, "a\0b" becomes "ab", while a lone "\0" becomes null.
            if (str.equals("\0")) {
                return null;
            } else if (str.indexOf("\0") >= 0)
                return str.replaceAll("\0", "");
        }
        return o;
    }

    public static String toSanitizedString(JSONObject obj) {
        // The caller's object is modified, not a copy.
        sanitize(obj);
        return obj.toString();
    }

    public static String toSanitizedString(JSONArray obj) {
        sanitize(obj);
        return obj.toString();
    }

    public static String[] pluckStrings(JSONArray arr, String name) {
        // Null or empty input yields null rather than an empty array, and null elements are
        // skipped.
        if (arr == null || arr.length() == 0)
            return null;
        var strings = new ArrayList<String>(arr.length());
        forEachNonNull(arr, (JSONObject obj, int i) -> {
            strings.add(obj.getString(name));
        });
        return strings.toArray(new String[0]);
    }

    private static <T> void forEachItem(JSONArray rel, ItemHandler<T> handler) {
        if (rel == null)
            return;
        int elementCount = rel.length();
        if (elementCount == 0)
            return;
        for (int i = 0; i < elementCount; i++) {
            // The cast is unchecked, so a wrong element type surfaces inside the handler, not
            // here.
            @SuppressWarnings("unchecked")
            var item = (T) rel.opt(i);
            handler.handleItem(item, i);
        }
    }

    public static <T> void forEachNonNull(JSONArray rel, ItemHandler<T> handler) {
        JsonUtils.<T>forEachItem(rel, (item, i) -> {
            if (item == null || JSONObject.NULL.equals(item))
                return;
            handler.handleItem(item, i);
        });
    }

    public static int safeLength(JSONArray rel) {
        if (rel == null)
            return 0;
        return rel.length();
    }

    public static String[] keysOf(JSONObject data) {
        var keys = new ArrayList<String>();
        var iterator = data.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        return keys.toArray(new String[keys.size()]);
    }

    public static boolean getLenientBoolean(JSONObject data, String key) {
        if (data.has(key)) {
            var value = data.get(key);
            if (value instanceof Boolean) {
                return (boolean) value;
            }
        }
        // Reached when the key is missing or holds a non-Boolean. optBoolean then returns false
        // unless the value parses as a boolean.
        return data.optBoolean(key);
    }
}
