/*
 * Base class for property handlers that holds one PropertyContext and exposes its operations to
 * subclasses as final protected methods. Subclasses therefore only implement apply. Each helper
 * forwards straight to the context; for example, clearValue marks the entry dirty, which tells the
 * exporter that the handler produced the value.
 */
package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONArray;

import db.metadata.ResourceRecord;

abstract class PropertyHandlerBase implements ValueApplier {
	private final PropertyContext context;

	protected PropertyHandlerBase(PropertyContext context) {
		this.context = context;
	}

	protected final String getElementId() {
		return this.context.getElementId();
	}

	protected final Object getValue() {
		return this.context.getValue();
	}

	protected final ResourceRecord loadEntity(String id) throws SQLException {
		return this.context.loadEntity(id);
	}

	protected final void setValue(String value) {
		this.context.setValue(value);
	}

	protected final void setJsonArray(JSONArray value, String[] searchColumns) {
		this.context.setJsonArray(value, searchColumns);
	}

	protected final void setText(String text) {
		this.context.setText(text);
	}

	protected final void setSummary(String text) {
		this.context.setSummary(text);
	}

	protected final void clearValue() {
		this.context.clearValue();
	}

	protected final String getJsonString(String key) {
		return this.context.getJsonString(key);
	}
}
