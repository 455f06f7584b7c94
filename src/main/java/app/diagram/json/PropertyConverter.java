package app.diagram.json;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import app.util.AddressUtils;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;

/**
 * Copies one property's fields into a display row, resolving its type and default value to
 * readable text.
 */
public class PropertyConverter extends AbstractPart {

	/**
	 * Instantiates a new property converter.
	 *
	 * @param context
	 *            - the context
	 */
	public PropertyConverter(PartContext context) {
		super(context);
	}

	@Override
	public void writeFields(JSONObject srcObj, JSONObject dstObj) {
		String id = srcObj.getString("id");
		String name = srcObj.getString("name");
		dstObj.put("id", id);
		dstObj.put("name", name);
		// Needs typeModifier in the source; without it getString throws and the row is not
		// finished.
		String type = modifiedType(srcObj);
		dstObj.put("type", type);
		// A failed path lookup is logged and the row is written without the link key.
		try {
			String typeName = typeName(srcObj);
			if (typeName != null) {
				String key = ModelElementBuilder.linkKey("type");
				dstObj.put(key, typeName);
			}
		} catch (SQLException ex) {
			ErrorLogger.log(ex);
		}
		JSONObject typeObj = srcObj.optJSONObject("type");
		if (typeObj != null) {
			String modelAddress = typeObj.optString("model-address", null);
			// Only addresses that resolve to a known element are recorded as pairs.
			if (modelAddress != null && findElement(modelAddress) != null) {
				putPair(getStereotype(), AddressUtils.toKey(modelAddress));
			}
		}
		String defaultValue = defaultValueText(srcObj);
		if (defaultValue != null) {
			dstObj.put("defaultValue", defaultValue);
		}
	}

	/**
	 * A structured defaultValue wins; otherwise the plain string form is used, which may be null.
	 */
	private String defaultValueText(JSONObject srcObj) {
		JSONObject valueObj = srcObj.optJSONObject("defaultValue");
		if (valueObj == null) {
			return srcObj.optString("defaultValue_string", null);
		}
		return resolveTypeText(valueObj);
	}

	/**
	 * Returns null when the type object or its model address is absent.
	 */
	private String typeName(JSONObject srcObj) throws SQLException {
		JSONObject typeObj = srcObj.optJSONObject("type");
		if (typeObj == null) {
			return null;
		}
		String address = typeObj.optString("model-address", null);
		if (address == null) {
			return null;
		}
		ModelPathResolver typeInfo = createTypeInfo(address);
		return typeInfo.resolvePath();
	}

	private ModelPathResolver createTypeInfo(String address) {
		ColumnInfoProvider index = getClassifierStore();
		RecordLookup definitions = getElementStore();
		return new ModelPathResolver( //
				address, //
				definitions, //
				getRelationStore(), //
				index, //
				getName(), //
				getSessionKind(), //
				getConnection(), //
				getKind());
	}

	private String modifiedType(JSONObject elementObj) throws NoSuchElementException {
		String rootType = typeText(elementObj);
		String moddType = elementObj.getString("typeModifier");
		String fullType = TextFormat.INSTANCE.joinNonEmpty(rootType, moddType);
		return fullType;
	}

	private String typeText(JSONObject srcObj) {
		JSONObject typeObj = srcObj.optJSONObject("type");
		return resolveTypeText(typeObj);
	}

	private String resolveTypeText(JSONObject typeObj) {
		if (typeObj == null) {
			return null;
		}
		// Element lookups for type names go through this converter's findElement.
		ModelLookup index = new PropertyTypeResolver(this);
		return new DisplayNameResolver(index, typeObj).resolveDisplayName();
	}

	@Override
	public String[] fieldNames() {
		return new String[] { "name" };
	}
}
