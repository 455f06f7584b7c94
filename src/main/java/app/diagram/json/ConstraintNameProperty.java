/*
 * Resolves the name of the constraint behind the value's model-address and passes it to
 * removeProperty. A record typed ConstraintElement is named from its specification JSON; any other
 * record type uses its table name.
 */
package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONObject;

import db.metadata.ResourceRecord;
import v.AppLog.ErrorLogger;

public class ConstraintNameProperty extends PropertyAccessBase
{
	public ConstraintNameProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		String constraintName;
		Object val = getValueObject();
		if (!(val instanceof JSONObject)) {
			return;
		}
		JSONObject jo = (JSONObject) val;
		// getString throws when model-address is missing. An unmatched address or an SQLException
		// ends the run without calling removeProperty.
		String modelAddress = jo.getString("model-address");
		try {
			ResourceRecord record = queryByName(modelAddress);
			if (record == null) {
				return;
			}
			String typeName = record.getTypeName();
			if (!"ConstraintElement".equals(typeName)) {
				constraintName = record.getTableName();
				removeProperty(constraintName);
				return;
			}
			constraintName = resolveConstraintName(record);
			removeProperty(constraintName);
		} catch (SQLException x) {
			ErrorLogger.report(x);
		}
	}

	private String resolveConstraintName(ResourceRecord record)
	{
		String name = null;
		JSONObject jo = record.toJson();
		if (jo == null) {
			return name;
		}
		JSONObject spec = jo.optJSONObject("specification");
		if (spec == null) {
			return name;
		}
		// An object value supplies its name; otherwise value_string is read. optString gives an
		// empty string, not null, when the key is absent.
		JSONObject valObj = spec.optJSONObject("value");
		if (valObj == null) {
			name = spec.optString("value_string");
		} else {
			name = valObj.optString("name");
		}
		return name;
	}
}
