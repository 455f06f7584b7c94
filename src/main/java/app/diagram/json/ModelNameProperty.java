/*
 * Passes null to removeProperty. Then, when the value object has a model-address that matches a
 * record, it also passes that record's table name. A lookup error is reported and ends the run
 * after the null call.
 */
package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONObject;

import db.metadata.ResourceRecord;
import v.AppLog.ErrorLogger;

public class ModelNameProperty extends PropertyAccessBase
{
	public ModelNameProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		String name = null;
		removeProperty(name);
		Object val = getValueObject();
		if (!(val instanceof JSONObject)) {
			return;
		}
		JSONObject jo = (JSONObject) val;
		String modelAddress = jo.optString("model-address", null);
		if (modelAddress == null) {
			return;
		}
		ResourceRecord record = null;
		try {
			record = queryByName(modelAddress);
		} catch (SQLException x) {
			ErrorLogger.report(x);
		}
		if (record == null) {
			return;
		}
		removeProperty(record.getTableName());
	}
}
