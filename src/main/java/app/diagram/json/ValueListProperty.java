/*
 * Wraps each string of the value array in a row with a single "value" field and passes the rows to
 * setJsonList keyed on "value". A missing, non-array or empty value gives an empty list.
 */
package app.diagram.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValueListProperty extends PropertyAccessBase
{
	public ValueListProperty(ElementContext context)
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
			setJsonList(all, new String[]{"value"});
			return;
		}
		JSONArray list = (JSONArray) val;
		int count = list.length();
		if (count == 0) {
			setJsonList(all, new String[]{"value"});
			return;
		}

		for (int i = 0; i < count; i++) {
			String name = list.getString(i);
			JSONObject jo = new JSONObject();
			jo.put("value", name);
			all.put(jo);
		}
		setJsonList(all, new String[]{"value"});
	}
}
