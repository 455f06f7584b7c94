package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.ResourceRecord;
import app.util.AddressUtils;
import v.AppLog.ErrorLogger;
import base.types.ModelTypeNames;

public class RelationshipsProperty extends PropertyAccessBase
{

	public RelationshipsProperty(ElementContext context)
	{
		super(context);
	}

	@Override
	public void run()
	{
		resetProperties();
		// Clears the old value first so stale relationships do not survive when all four sources
		// are empty.
		clearProperty("Relationships");

		JSONArray relations = new JSONArray();

		// Order sets list order: simple from, simple to, then end-based from and to.
		collectSimpleRelationships("FromSimpleRelationships", relations);
		collectSimpleRelationships("ToSimpleRelationships", relations);
		collectRelationships("FromEndRelationships", relations);
		collectRelationships("ToEndRelationships", relations);

		// The same array is also stored under "relationships".
		setJsonList(relations, new String[]{"name"});
		setPropertyValue("relationships", (Object) relations);
	}

	/**
	 * Returns null when the key is missing, not an object, or its model-address has no record.
	 */
	private String findModelAddressName(JSONObject item, String key) throws NullPointerException, SQLException
	{
		String name = null;
		Object val = item.opt(key);
		if (val instanceof JSONObject) {
			JSONObject jo = (JSONObject) val;
			ResourceRecord record = queryByName(jo.getString("model-address"));
			if (record != null) {
				name = record.getTableName();
			}
		}
		return name;
	}

	/**
	 * Unlike findModelAddressName, a missing key here throws from getJSONObject instead of
	 * returning null.
	 */
	private String findEndModelName(String key, JSONObject item) throws SQLException
	{
		String name = null;
		JSONObject fromObj = item.getJSONObject(key);
		JSONObject jo = fromObj.optJSONObject("EndModelElement");
		if (jo == null) {
			return name;
		}
		ResourceRecord record = queryByName(jo.getString("model-address"));
		if (record != null) {
			name = record.getTableName();
		}
		return name;
	}

	private void collectRelationships(String key, JSONArray relations) throws NullPointerException
	{
		Object val = getRawProperty(key);
		if (val instanceof JSONArray) {
			JSONArray relationships = (JSONArray) val;
			int count = relationships.length();
			for (int i = 0; i < count; i++) {
				JSONObject item = relationships.getJSONObject(i);
				// Addresses are normalized here, but collectSimpleRelationships looks them up as
				// given.
				String modelAddress = AddressUtils.normalize(item.getString("model-address"));
				ResourceRecord record = null;
				try {
					record = queryByName(modelAddress);
				} catch (SQLException x) {
					ErrorLogger.report(x);
				}
				if (record != null) {
					JSONObject jo = record.toJson();
					if (jo != null) {
						// Records the relationship's schema under the project name key; each
						// processed relationship overwrites the previous one.
						setPropertyString(getProjectName(), AddressUtils.normalize(record.getSchema()));
						String id = jo.getString("id");
						String name = jo.optString("name", "");
						String typeName = ModelTypeNames.get().displayName(jo.getString("modelType"));
						EndpointInfo begins = buildFromEndpoint("from", jo);
						EndpointInfo ends = buildFromEndpoint("to", jo);
						JSONObject relation = new JSONObject();
						relation.put("id", id);
						relation.put("name", name);
						relation.put("type", typeName);
						putEndpoint(relation, begins, "begins");
						putEndpoint(relation, ends, "ends");
						relations.put(relation);
					}
				}
			}
		}
	}

	/**
	 * Resolves the name and the value path of the end element referenced in field "from" or "to".
	 */
	private EndpointInfo buildFromEndpoint(String key, JSONObject item)
	{
		String text = null;
		String name = null;
		String address = null;
		try {
			// Lookup failures leave the display text empty rather than null, so putEndpoint always
			// has text.
			text = findEndModelName(key, item);
		} catch (SQLException x) {
			ErrorLogger.report(x);
		}
		if (text == null) {
			text = "";
		}
		JSONObject fromObj = item.getJSONObject(key);
		JSONObject endModel = fromObj.optJSONObject("EndModelElement");
		if (endModel != null) {
			address = endModel.optString("model-address", null);
			if (address != null) {
				ModelPathResolver valueResolver = createValueResolver(address);
				try {
					name = valueResolver.resolvePath();
				} catch (SQLException x) {
					ErrorLogger.report(x);
				}
			}
		}
		EndpointInfo begins = new EndpointInfo(text, name, address);
		return begins;
	}

	/**
	 * Endpoint is read directly from item[key], not from an EndModelElement wrapper as in
	 * buildFromEndpoint.
	 */
	private EndpointInfo buildEndpoint(JSONObject item, String key)
	{
		String text = null;
		String name = null;
		String address = null;
		try {
			text = findModelAddressName(item, key);
		} catch (SQLException x) {
			ErrorLogger.report(x);
		}
		if (text == null) {
			text = "";
		}
		JSONObject endModel = item.optJSONObject(key);
		if (endModel != null) {
			address = endModel.optString("model-address", null);
			if (address != null) {
				try {
					ModelPathResolver valueResolver = createValueResolver(address);
					name = valueResolver.resolvePath();
				} catch (SQLException x) {
					// Path failures here are only warned about, while buildFromEndpoint reports
					// them.
					ErrorLogger.warn(x);
				}
			}
		}
		EndpointInfo begins = new EndpointInfo(text, name, address);
		return begins;
	}

	private ModelPathResolver createValueResolver(String name)
	{
		return new ModelPathResolver(name, getSettings(), getPropertyTypes(), getMetaModel(), getPropertyOwner(), getPropertyId(), getConnection(), getModelType());
	}

	/**
	 * Collects relationships whose ends are referenced by model-address in fields fromModel/toModel.
	 */
	private void collectSimpleRelationships(String key, JSONArray relations) throws NullPointerException
	{
		// relations
		Object val = getRawProperty(key);
		if (val instanceof JSONArray) {
			JSONArray relationships = (JSONArray) val;
			int count = relationships.length();
			for (int i = 0; i < count; i++) {
				// relation
				JSONObject item = relationships.getJSONObject(i);
				String name = item.getString("model-address");
				ResourceRecord record = null;
				try {
					record = queryByName(name);
				} catch (SQLException x) {
					ErrorLogger.report(x);
				}
				if (record != null) {
					JSONObject jo = record.toJson();
					if (jo != null) {
						// Here the schema is stored without normalization, unlike the end-based
						// path.
						setPropertyString(getProjectName(), record.getSchema());
						String id = jo.getString("id");
						String typeName = ModelTypeNames.get().displayName(jo.getString("modelType"));
						EndpointInfo begins = buildEndpoint(jo, "fromModel");
						EndpointInfo ends = buildEndpoint(jo, "toModel");
						JSONObject relation = new JSONObject();
						relation.put("id", id);
						relation.put("name", jo.optString("name", ""));
						relation.put("type", typeName);
						putEndpoint(relation, begins, "begins");
						putEndpoint(relation, ends, "ends");
						relations.put(relation);
					}
				}
			}
		}
	}

	/**
	 * The path key is written only when a path was resolved; the project name is updated only if
	 * the address still resolves to a record.
	 */
	private void putEndpoint(JSONObject jo, EndpointInfo begins, String key)
	{
		jo.put(key, begins.text);
		if (begins.name != null) {
			jo.put(ProjectIdSelector.keyFor(key), begins.name);
		}
		if (begins.address != null) {
			try {
				ResourceRecord record = queryByName(begins.address);
				if (record != null) {
					setPropertyString(getProjectName(), AddressUtils.normalize(begins.address));
				}
			} catch (SQLException x) {
				ErrorLogger.report(x);
			}
		}
	}
}
