/*
 * Maps an array of property ids to rows holding the id, a type name, a data-type name and a
 * qualified path, then passes them to setJsonList keyed on "name". Ids that lookupProperty cannot
 * find are skipped, and a value that is not a non-empty array gives an empty list.
 */
package app.diagram.json;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.ColumnInfo;
import app.db.PathBuilder;
import base.types.ModelTypeNames;

public class ElementNameListProperty extends PropertyAccessBase
{
	public ElementNameListProperty(ElementContext context)
	{
		super(context);
	}

	private String qualifiedName(String name, String value)
	{
		return PathBuilder.buildPath(getPropertyOwner(), getPropertyId(), name, value);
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
			// The column description drives both the displayed type name and the path, while the
			// data type becomes the row's name and the last part of its path.
			String id = list.getString(i);
			ColumnInfo info = lookupProperty(id);
			if (info != null) {
				String description = info.getDescription();
				String typeName = ModelTypeNames.get().typeName(description);
				String name = info.getDataType();
				JSONObject jo = new JSONObject();
				jo.put("id", id);
				jo.put("type", typeName);
				jo.put("name", name);
				jo.put(ModelElementBuilder.pathKey("name"), qualifiedName(description, name));
				all.put(jo);
			}
		}
		setJsonList(all, new String[]{"name"});
	}
}
