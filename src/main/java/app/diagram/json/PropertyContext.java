/*
 * Gives a property handler one PropertyHolder, the diagram's JSON properties, a record lookup and
 * the owner's id. Its mutators forward to the holder: setValue sets the holder's text, setText
 * renames the holder, setSummary appends text, and clearValue only marks the holder dirty.
 */
package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;

class PropertyContext {
	private final PropertyHolder entry;
	private final JSONObject properties;
	private final RecordLookup repository;
	private final String elementId;

	public PropertyContext(PropertyHolder writer, JSONObject properties,
			RecordLookup elementRepository, String elementId) {
		this.entry = writer;
		this.properties = properties;
		this.repository = elementRepository;
		this.elementId = elementId;
	}

	public String getElementId() {
		return this.elementId;
	}

	public Object getValue() {
		return this.entry.getValue();
	}

	/**
	 * Delegates to the record lookup, whose SQLException is passed on to the handler.
	 */
	public ResourceRecord loadEntity(String id) throws SQLException {
		return this.repository.findRecord(id);
	}

	public void setValue(String value) {
		this.entry.setText(value);
	}

	public void setJsonArray(JSONArray value, String[] searchColumns) {
		this.entry.setJsonArray(value, searchColumns);
	}

	public void setText(String text) {
		this.entry.setName(text);
	}

	public void setSummary(String text) {
		this.entry.appendText(text);
	}

	public void clearValue() {
		this.entry.markDirty();
	}

	public String getJsonString(String key) {
		// getString throws a JSONException when the key is missing or is not a string.
		return this.properties.getString(key);
	}
}
