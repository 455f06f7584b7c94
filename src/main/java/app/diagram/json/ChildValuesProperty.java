package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.ResourceRecord;
import app.util.AddressUtils;
import v.AppLog.ErrorLogger;

public class ChildValuesProperty extends PropertyAccessBase
{
	public ChildValuesProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		JSONArray all = new JSONArray();

		Object val = getValueObject();
		// Non-object values, a non-array Child and an empty Child each write an empty list.
		if (!(val instanceof JSONObject)) {
			setJsonList(all, new String[]{"value"});
			return;
		}
		JSONObject container = (JSONObject) val;
		Object chf = container.opt("Child");
		if (!(chf instanceof JSONArray)) {
			setJsonList(all, new String[]{"value"});
			return;
		}
		JSONArray list = (JSONArray) chf;
		int count = list.length();
		if (count == 0) {
			setJsonList(all, new String[]{"value"});
			return;
		}

		for (int i = 0; i < count; i++) {
			// build the element for each child
			JSONObject item = list.getJSONObject(i);
			// Builds each child as its own element before its summary row is read.
			new ElementBuilder(
				getConnection(),
				getModelType(),
				getModelTypeId(),
				getElementId(),
				getPropertyName(),
				item,
				getMetaModel(),
				getPropertyOwner(),
				getPropertyId(),
				getMaxIndex(),
				getSettings(),
				getPropertyTypes(),
				getModelRegistry(),
				getDiagramRegistry()).withJson(getProperties()).build().build();

			String id = item.getString("id");
			String name = item.getString("name");
			String type = item.getString("type");
			// id, name, type and multiplicity are required; a missing one throws and aborts the
			// remaining children.
			String multiplicity = item.getString("multiplicity");

			String modelName = null;
			String modelValue = null;
			Object ov = item.opt("value");
			if (ov instanceof JSONObject) {
				JSONObject ovj = (JSONObject) ov;
				String name1 = ovj.optString("model-address", null);
				if (name1 != null) {
					try {
						ResourceRecord record = queryByName(name1);
						if (record != null) {
							modelName = record.getTableName();
							setPropertyString(getProjectName(), AddressUtils.normalize(name1));
						}
					} catch (SQLException x) {
						ErrorLogger.report(x);
					}
				} else {
					// Without a model-address the literal name is used as the value.
					modelName = ovj.optString("name", null);
					if ("Date".equals(type) && modelName != null) {
						// put the date in a human readable format
						try {
							// Date values are stored as epoch milliseconds; unparsable text is
							// kept as is.
							long ms = Long.parseLong(modelName);
							modelName = TextFormat.INSTANCE.formatInstant(ms);
						} catch (NumberFormatException x) {
							// ignore
						}
					}

				}
				// Only referenced values get a path; literal values never do.
				if (name1 != null) {
					try {
						ModelPathResolver valueResolver = createValueResolver(name1);
						modelValue = valueResolver.resolvePath();
					} catch (SQLException x) {
						ErrorLogger.report(x);
					}
				}
			}
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("name", name);
			jo.put("type", type);
			jo.put("multiplicity", multiplicity);
			// Null when the address does not resolve, so the value key is dropped from the row.
			jo.put("value", modelName);
			if (modelValue != null) {
				jo.put(ProjectIdSelector.keyFor("value"), modelValue);
			}
			all.put(jo);
		}
		setJsonList(all, new String[]{"value"});
	}

	private ModelPathResolver createValueResolver(String name)
	{
		return new ModelPathResolver(name, getSettings(), getPropertyTypes(), getMetaModel(), getPropertyOwner(), getPropertyId(), getConnection(), getModelType());
	}
}
