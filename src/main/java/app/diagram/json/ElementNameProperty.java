/*
 * Treats a string value as an element id and sets the value to a name-and-type label built from
 * the loaded record. A SQLException is logged, and a non-string value, failed load or missing
 * record set null.
 */
package app.diagram.json;

import java.sql.SQLException;

import v.AppLog.ErrorLogger;
import db.metadata.ResourceRecord;
import base.types.ModelTypeNames;

/**
 * Resolves an element id to a <code>name : type</code> label.
 */
public class ElementNameProperty extends PropertyHandlerBase {
	public ElementNameProperty(PropertyContext context) {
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
				String tableName = record.getTableName();
				String typeName = record.getTypeName();
				// A record with table name Order and type name Class yields "Order : " followed by
				// the display name ModelTypeNames gives Class.
				text = tableName + " : " + ModelTypeNames.getInstance().getDisplayName(typeName);
			}
		}
		setValue(text);
	}
}
