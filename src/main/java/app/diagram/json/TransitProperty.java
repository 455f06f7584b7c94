package app.diagram.json;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.ColumnInfo;
import db.metadata.ResourceRecord;
import db.metadata.TableInfo;
import app.db.PathBuilder;
import app.util.AddressUtils;
import v.AppLog.ErrorLogger;

public class TransitProperty extends PropertyAccessBase
{
	public TransitProperty(ElementContext context)
	{
		super(context);
	}

	private static final String[] TRANSIT_KEYS = new String[]{"transitFrom", "transitTo"};

	@Override
	public void run()
	{
		resetProperties();

		JSONArray transits = new JSONArray();

		// A failure for one key still lets the other key's transits be collected.
		for (String key : TRANSIT_KEYS) {
			try {
				collectTransits(key, transits);
			} catch (SQLException x) {
				ErrorLogger.report(x);
			}
		}

		setJsonList(transits, new String[]{"value"});
	}

	private void collectTransits(String key, JSONArray transits) throws SQLException
	{
		// Stays null for any other key, giving entries with no type.
		String type = null;
		if ("transitFrom".equals(key)) {
			type = "Transit From";
		} else if ("transitTo".equals(key)) {
			type = "Transit To";
		}
		JSONArray list = getJsonArray(key);
		if (list == null) {
			return;
		}
		int q = 0;
		int max = list.length();
		if (max == 0) {
			return;
		}
		for (q = 0; q < max; q++) {
			JSONObject ti = list.getJSONObject(q);
			JSONObject val = transitEntry(ti, type);
			transits.put(val);
		}
	}

	private JSONObject transitEntry(JSONObject transit, String type) throws NoSuchElementException, NullPointerException
	{
		JSONObject jo = new JSONObject();
		// An unresolved transit still adds an entry carrying only its type.
		ValueEntry entry = resolveShapeValue(transit);
		jo.put("type", type);
		if (entry != null) {
			jo.put("value", entry.name);
			if (entry.address != null) {
				jo.put(ProjectIdSelector.keyFor("value"), entry.address);
			}
		}
		return jo;
	}

	/**
	 * Resolves the value and its path from either a shape address or a model address.
	 */
	private ValueEntry resolveShapeValue(JSONObject ti)
	{
		// shapeAddress takes precedence over modelAddress.
		String shapeAddress = ti.optString("shapeAddress", null);
		if (shapeAddress != null) {
			TableInfo tableInfo = findRelation(shapeAddress);
			if (tableInfo == null) {
				return null;
			}
			ColumnInfo columnInfo = lookupProperty(tableInfo.getLabel());
			if (columnInfo == null) {
				return null;
			}
			String dataType = columnInfo.getDataType();
			String name = tableInfo.getName();
			// For example, data type "Order" and name "items" give "Order.items".
			String value = dataType + "." + name;
			String address = null;
			String dataRelType = tableInfo.getType();
			// Without a relation type the value is returned with no path.
			if (dataRelType != null) {
				try {
					ResourceRecord record = queryByName(dataRelType);
					if (record != null) {
						address = PathBuilder.buildIdSpecPath(getPropertyOwner(), getPropertyId(), columnInfo.getDescription(), dataType, record.getTypeName(), record.getTableName(), record.getCatalog());

						setPropertyString(getProjectName(), AddressUtils.normalize(record.getSchema()));
					}
				} catch (SQLException x) {
					ErrorLogger.report(x);
				}
			}
			return new ValueEntry(value, address);
		}
		String modelAddress = ti.optString("modelAddress", null);
		if (modelAddress != null) {
			ResourceRecord findByName = null;
			try {
				findByName = queryByName(modelAddress);
			} catch (SQLException x) {
				ErrorLogger.report(x);
			}
			if (findByName == null) {
				return null;
			}
			setPropertyString(getProjectName(), AddressUtils.normalize(findByName.getSchema()));
			String entityName = findByName.getTableName();
			String path = null;
			ModelPathResolver valueResolver = createValueResolver(modelAddress);
			try {
				path = valueResolver.resolvePath();
			} catch (SQLException x) {
				ErrorLogger.report(x);
			}
			return new ValueEntry(entityName, path);
		}
		return null;
	}

	private ModelPathResolver createValueResolver(String name)
	{
		return new ModelPathResolver(name, getSettings(), getPropertyTypes(), getMetaModel(), getPropertyOwner(), getPropertyId(), getConnection(), getModelType());
	}
}
