package app.diagram.json;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import app.util.AddressUtils;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;

/**
 * Copies one operation's fields from the source JSON into a display row, resolving return and
 * parameter types to readable names.
 */
public class OperationConverter extends AbstractPart {

	/**
	 * Instantiates a new operation converter.
	 *
	 * @param context
	 *            - the context
	 */
	public OperationConverter(PartContext context) {
		super(context);
	}

	@Override
	public String[] fieldNames() {
		return new String[] { "name" };
	}

	@Override
	public void writeFields(JSONObject srcObj, JSONObject dstObj) {
		// getString throws if id, name or visibility is missing, so the source must always carry
		// all three.
		String id = srcObj.getString("id");
		String name = srcObj.getString("name");
		String visibility = srcObj.getString("visibility");
		dstObj.put("id", id);
		dstObj.put("name", name);
		dstObj.put("visibility", visibility);
		// Computed before the link lookup and outside its try, so a missing typeModifier aborts
		// the whole row rather than being logged.
		String returnType = modifiedReturnType(srcObj);
		dstObj.put("returnType", returnType);
		// A failed path lookup is only logged; the row is still written without the link key.
		try {
			String returnTypeName = returnTypeName(srcObj);
			if (returnTypeName != null) {
				String key = ModelElementBuilder.linkKey("returnType");
				dstObj.put(key, returnTypeName);
			}
		} catch (SQLException ex) {
			ErrorLogger.log(ex);
		}
		JSONObject returnTypeObj = srcObj.optJSONObject("returnType");
		if (returnTypeObj != null) {
			String modelAddress = returnTypeObj.optString("model-address", null);
			// The pair is recorded only when the address resolves to a known element, so dangling
			// type references add nothing.
			if (modelAddress != null && findElement(modelAddress) != null) {
				putPair(getStereotype(), AddressUtils.toKey(modelAddress));
			}
		}
		// The classifier is the name of the enclosing JSON object, not of this operation.
		String classifier = getOwnerName();
		dstObj.put("classifier", classifier);
		String parameters = parametersText(srcObj);
		if (parameters != null) {
			dstObj.put("parameters", parameters);
		}
	}

	/**
	 * Builds "a : int, b : String[]" from Parameter children; returns null when there are no
	 * children or none of them is a Parameter.
	 */
	private String parametersText(JSONObject srcObj) {
		JSONArray array = srcObj.optJSONArray("Child");
		if (array == null) {
			return null;
		}
		int len = array.length();
		if (len == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int c = 0;
		for (int i = 0; i < len; i++) {
			JSONObject trminal = array.getJSONObject(i);
			String type = trminal.optString("modelType", null);
			if (!"Parameter".equals(type)) {
				continue;
			}
			// Counts only Parameter children, so non-parameter children never produce a stray
			// separator.
			c += 1;
			String parameter = trminal.optString("name", null);
			if (c > 1) {
				sb.append(", ");
			}
			if (parameter != null) {
				sb.append(parameter);
			}
			JSONObject typeObj = trminal.optJSONObject("type");
			if (typeObj != null) {
				String rootType = resolveTypeText(typeObj);
				String moddType = trminal.optString("typeModifier", null);
				String fullType = TextFormat.INSTANCE.joinNonEmpty(rootType, moddType);
				// A parameter whose type text resolves to empty keeps its name but gets no " : "
				// suffix.
				if (fullType == null || fullType.length() <= 0) {
					continue;
				}
				sb.append(" : ");
				sb.append(fullType);
			}
		}
		String r = null;
		if (c != 0) {
			r = sb.toString();
		}
		return r;
	}

	/**
	 * Returns null, not an exception, when there is no return type object or it carries no model
	 * address.
	 */
	private String returnTypeName(JSONObject srcObj) throws SQLException {
		JSONObject returnTypeObj = srcObj.optJSONObject("returnType");
		if (returnTypeObj == null) {
			return null;
		}
		String address = returnTypeObj.optString("model-address", null);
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

	/**
	 * Requires typeModifier to be present; an absent returnType alone yields only the modifier
	 * part.
	 */
	private String modifiedReturnType(JSONObject elementObj) throws NoSuchElementException {
		String rootType = returnTypeText(elementObj);
		String moddType = elementObj.getString("typeModifier");
		String fullType = TextFormat.INSTANCE.joinNonEmpty(rootType, moddType);
		return fullType;
	}

	private String returnTypeText(JSONObject srcObj) {
		JSONObject typeObj = srcObj.optJSONObject("returnType");
		return resolveTypeText(typeObj);
	}

	private String resolveTypeText(JSONObject typeObj) {
		if (typeObj == null) {
			return null;
		}
		// Type lookups go back through this converter's findElement.
		ModelLookup index = new OperationTypeResolver(this);
		return new DisplayNameResolver(index, typeObj).resolveDisplayName();
	}

	private String getOwnerName() throws NoSuchElementException {
		JSONObject ownerObj = getJson();
		return ownerObj.getString("name");
	}
}
