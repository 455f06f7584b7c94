/*
 * Builds rows from an array of model-address items, each with an id, a resolved table name, a
 * record type and a value path, and passes them to setJsonList with the chosen key. Items whose
 * address matches no record, or whose lookup throws SQLException, are dropped.
 */
package app.diagram.json;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.ResourceRecord;
import v.AppLog.ErrorLogger;

public class ModelItemsProperty extends PropertyAccessBase
{
	private JSONArray items;
	/**
	 * Set only when a non-empty array is seen, and run does not reset it, so an empty value
	 * reaches setJsonList with the keys from an earlier run, or null.
	 */
	private String[] keys = null;

	public ModelItemsProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		items = new JSONArray();
		collectItems();
		setJsonList(items, keys);
	}

	private void collectItems() throws NullPointerException, NoSuchElementException
	{
		Object val = getValueObject();
		if (!(val instanceof JSONArray)) {
			return;
		}
		JSONArray array = (JSONArray) val;
		int count = array.length();
		if (count == 0) {
			return;
		}
		// For an Actor's goals2 property, the table name is stored under "value" instead of
		// "name", and the path key follows it.
		boolean specialGoals = "Actor".equals(getStringValue("modelType")) && "goals2".equals(getStoredName());
		final String nameKey = specialGoals ? "value" : "name";

		keys = new String[]{nameKey};
		for (int q = 0; q < count; q++) {
			JSONObject item = array.getJSONObject(q);
			String name = item.getString("model-address");
			try {
				ResourceRecord record = queryByName(name);
				if (record != null) {
					JSONObject jo = new JSONObject();
					jo.put("id", item.getString("id"));
					jo.put(nameKey, record.getTableName());
					jo.put("type", record.getTypeName());
					ModelPathResolver valueResolver = createValueResolver(name);
					// A failed path lookup only leaves out the path; the row is still added.
					try {
						String path = valueResolver.resolvePath();
						if (path != null) {
							jo.put(ModelElementBuilder.pathKey(nameKey), path);
						}
					} catch (SQLException x) {
						ErrorLogger.report(x);
					}
					addItem(jo);
				}

			} catch (SQLException x) {
				ErrorLogger.report(x);
			}
		}
	}

	private void addItem(JSONObject jo)
	{
		items.put(jo);
	}

	private ModelPathResolver createValueResolver(String name)
	{
		return new ModelPathResolver(name, getSettings(), getPropertyTypes(), getMetaModel(), getPropertyOwner(), getPropertyId(), getConnection(), getModelType());
	}
}
