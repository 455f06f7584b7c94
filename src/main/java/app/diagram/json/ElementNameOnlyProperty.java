/*
 * Treats a string value as an element id, loads its record and sets the value to the record's
 * table name alone. A SQLException is logged, and a non-string value, failed load or missing
 * record all set null.
 */
package app.diagram.json;

import java.sql.SQLException;

import v.AppLog.ErrorLogger;
import db.metadata.ResourceRecord;

/**
 * Like {@link ElementNameProperty}, but only displays the element name without suffix.
 */
public class ElementNameOnlyProperty extends PropertyHandlerBase {
	public ElementNameOnlyProperty(PropertyContext context) {
		super(context);
	}

	@Override
	public void apply() {
		clearValue();
		String text = null;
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
				text = record.getTableName();
			}
		}
		setValue(text);
	}
}
