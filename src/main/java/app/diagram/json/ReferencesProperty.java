/*
 * Replaces the property value with an array of reference entries read from the record whose id is
 * the current string value. An empty array is still set when the value is not a string, the load
 * fails or the record has no references.
 */
package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import db.metadata.ResourceRecord;

/**
 * Builds a listing of the references of a model for display.
 */
public class ReferencesProperty extends PropertyHandlerBase {
	public ReferencesProperty(PropertyContext context) {
		super(context);
	}

	@Override
	public void apply() {
		clearValue();
		JSONArray array = new JSONArray();
		Object value = getValue();
		if (value instanceof String) {
			String modelId = (String) value;
			ResourceRecord record = null;
			try {
				record = loadEntity(modelId);
			} catch (SQLException ex) {
				ErrorLogger.log(ex);
			}
			if (record != null) {
				JSONObject json = record.toJson();
				if (json != null) {
					// A record JSON with no "references" key gives no entries. Each entry
					// must also have id, name and type.
					JSONArray references = json.optJSONArray("references");
					int length = references == null ? 0 : references.length();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							JSONObject reference = references.getJSONObject(i);
							String id = reference.getString("id");
							String name = reference.getString("name");
							// A missing description is left out of the entry, while a missing url
							// is written as an empty string.
							String description = reference.optString("description", null);
							String type = reference.getString("type");
							String url = reference.optString("url", "");
							JSONObject entry = new JSONObject();
							entry.put("id", id);
							entry.put("name", name);
							entry.put("type", type);
							entry.put("url", url);
							if (description != null)
								entry.put("description", description);
							array.put(entry);
						}
					}
				}
			}
		}
		// The array is set even when empty, together with its url, description and name keys.
		setJsonArray(array, new String[] { "url", "description", "name" });
	}
}
