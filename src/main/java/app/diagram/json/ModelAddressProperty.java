/*
 * Resolves a display name for the element's value and passes it to removeProperty. That name is
 * the table name of the record at model-address or, when there is no address, the value's own
 * "name".
 */
package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONObject;

import db.metadata.ResourceRecord;
import v.AppLog.ErrorLogger;

public class ModelAddressProperty extends PropertyAccessBase
{
	public ModelAddressProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		String name = null;
		// Null is passed first, so when nothing resolves, this is the only call removeProperty
		// receives.
		removeProperty(name);
		Object val = getValueObject();
		if (val == null) {
			return;
		}
		if (val instanceof JSONObject) {
			JSONObject jo = (JSONObject) val;
			if (jo.has("model-address")) {
				String modelAddress = jo.getString("model-address");
				ResourceRecord record = null;
				try {
					record = queryByName(modelAddress);
					if (record != null) {
						removeProperty(record.getTableName());
					}
				} catch (SQLException x) {
					ErrorLogger.report(x);
				}
			} else if (jo.has("name")) {
				removeProperty(jo.getString("name"));
			}
		}
	}
}
