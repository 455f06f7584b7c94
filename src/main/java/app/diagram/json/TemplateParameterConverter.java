package app.diagram.json;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import app.util.AddressUtils;
import db.metadata.ResourceRecord;

/**
 * Converts a template parameter, joining its types to text and linking the first type to its model
 * path.
 */
public class TemplateParameterConverter extends BaseElementConverter {

	public TemplateParameterConverter(ModelContext context) {
		super(context);
	}

	@Override
	public void fill(JSONObject srcObj, JSONObject dstObj) {
		String id = srcObj.getString("id");
		String name = srcObj.getString("name");
		String defValue = srcObj.optString("defaultValue", null);
		String typeCoded = joinTypes(srcObj);
		dstObj.put("id", id);
		dstObj.put("name", name);
		dstObj.put("type", typeCoded);
		dstObj.put("defaultValue", defValue);
		JSONArray typesArray = srcObj.optJSONArray("types");
		// Only the first type is linked and recorded, even when several are listed.
		if (typesArray != null && typesArray.length() > 0) {
			JSONObject typeRed = typesArray.getJSONObject(0);
			JSONObject datypeObj = typeRed.optJSONObject("type");
			if (datypeObj != null) {
				String refAddress = datypeObj.optString("model-address", null);
				if (refAddress != null) {
					ModelPathResolver typeInfo = resolveType(refAddress);
					try {
						String fullPath = typeInfo.resolvePath();
						if (fullPath != null) {
							String key = ModelElementBuilder.linkKey("type");
							dstObj.put(key, fullPath);
						}
					} catch (SQLException ex) {
						ErrorLogger.log(ex);
					}
					try {
						ResourceRecord element = getElement(refAddress);
						if (element != null) {
							String projectId = this.getProjectId();
							putMetadata(projectId, AddressUtils.toKey(refAddress));
						}
					} catch (SQLException ex) {
						ErrorLogger.log(ex);
					}
				}
			}
		}
	}

	@Override
	public String[] getKeyNames() {
		return new String [] {"name"};
	}

	private ModelPathResolver resolveType(String refAddress) {
		return new ModelPathResolver( //
				refAddress, //
				getDefinitions(), //
				getIndex(), //
				getStore(), //
				getRootId(), //
				getRootName(), //
				getConnection(), //
				getSchema());
	}

	/**
	 * Joins each type as name plus modifier, for example "List" and "<T>" become "List<T>",
	 * separated by ", ".
	 */
	private String joinTypes(JSONObject elementObj) {
		JSONArray array = elementObj.optJSONArray("types");
		if (array == null) {
			return null;
		}
		int len = array.length();
		if (len == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			JSONObject deciObj = array.getJSONObject(i);
			String deci = typeText(deciObj);
			// An entry that resolves to empty text adds no separator, so the result can start with
			// ", " or skip a comma.
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(deci);
		}
		return sb.toString();
	}

	private String typeText(JSONObject deciObj) {
		StringBuilder sb = new StringBuilder();
		String typeText = typeName(deciObj);
		String moddString = deciObj.optString("typeModifier", null);
		if (typeText != null) {
			sb.append(typeText);
		}
		if (moddString != null) {
			sb.append(moddString);
		}
		String r = sb.toString();
		return r;
	}

	private String typeName(JSONObject deciObj) {
		// Every entry must have a type object; getJSONObject throws otherwise.
		JSONObject typeObj = deciObj.getJSONObject("type");
		ModelLookup index = new TemplateTypeResolver(this);
		return new DisplayNameResolver(index, typeObj).resolveDisplayName();
	}
}
