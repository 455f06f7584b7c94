/*
 * Each row carries only an id and a table name, and the rows go to setJsonList keyed on "name".
 * Items whose lookup throws or finds no record are skipped. A value that is not a non-empty array
 * gives an empty list.
 */
package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.ResourceRecord;
import v.AppLog.ErrorLogger;

/**
 * Builds a list of objects with an id and the name resolved from each item's model-address.
 */
public class NamedIdListProperty extends PropertyAccessBase
{
	public NamedIdListProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		JSONArray all = new JSONArray();

		Object val = getValueObject();
		if (!(val instanceof JSONArray)) {
			setJsonList(all, new String[]{"name"});
			return;
		}
		JSONArray list = (JSONArray) val;
		int count = list.length();
		if (count == 0) {
			setJsonList(all, new String[]{"name"});
			return;
		}

		for (int i = 0; i < count; i++) {
			JSONObject item = list.getJSONObject(i);
			// getString throws when an item lacks model-address or id. The id is read only after a
			// record is found.
			String name = item.getString("model-address");
			ResourceRecord record = null;
			try {
				record = queryByName(name);
			} catch (SQLException x) {
				ErrorLogger.report(x);
			}
			if (record == null) {
				continue;
			}
			String id = item.getString("id");
			String tableName = record.getTableName();
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("name", tableName);
			all.put(jo);
		}
		setJsonList(all, new String[]{"name"});
	}
}
