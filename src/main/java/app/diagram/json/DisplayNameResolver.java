/*
 * Resolves a display name from JSON. A "model-address" entry takes precedence and is resolved
 * through ModelLookup to the record's table name; otherwise the plain "name" value, or null, is
 * returned.
 */
package app.diagram.json;

import org.json.JSONObject;

import db.metadata.ResourceRecord;

public class DisplayNameResolver {

    private final ModelLookup lookup;
    private final JSONObject json;

    public DisplayNameResolver(ModelLookup lookup, JSONObject json) {
        this.lookup = lookup;
        this.json = json;
    }

    private ResourceRecord findModel(String id) {
        return lookup.findModel(id);
    }

    public String resolveDisplayName() {
        String modelAddress = readModelAddress();
        if(modelAddress != null) {
            ResourceRecord record = findModel(modelAddress);
            // An address the lookup cannot find yields null, with no fallback to "name".
            return record != null ? record.getTableName() : null;
        }
        return readName();
    }

    private String readName() {
        return optString("name", null);
    }

    private String readModelAddress() {
        return optString("model-address", null);
    }

    private String optString(String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

}
