/*
 * Builds a list of annotation entries from the element's "javaDetail" object and hands it, with
 * "name" and "elements" as key fields, to setJsonList. run resets properties, starts an empty
 * array and lets addAnnotations fill it. Each source annotation becomes an object with its name
 * and an optional "elements" string. Each element in that string is rendered as "name = value",
 * where the value is either a name resolved from a model address through queryByName or the value
 * object's own name.
 */
package app.diagram.json;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import db.metadata.ResourceRecord;

public class AnnotationsConverter extends PropertyAccessBase {

	/**
	 * Replaced by a new array on every run, so entries never carry over from an earlier run.
	 */
	private JSONArray annotations;

	/**
	 * Instantiates a new annotations converter.
	 *
	 * @param context
	 *            - the context
	 */
	public AnnotationsConverter(ElementContext context) {
		super(context);
	}

	@Override
	public void run() {
		this.resetProperties();
		// A missing javaDetail or an empty annotations list still passes an empty array to
		// setJsonList.
		annotations = new JSONArray();
		addAnnotations();
		String[] keyNames = new String[] { "name", "elements" };
		setJsonList(annotations, keyNames);
	}

	/**
	 * Each of the three early returns leaves the array empty. Each source entry must be a JSON
	 * object with a string "name"; otherwise org.json throws out of run.
	 */
	private void addAnnotations() throws NoSuchElementException, NullPointerException {
		final JSONObject javaDetailObj = super.getJsonObject("javaDetail");
		if (javaDetailObj == null) {
			return;
		}
		final JSONArray annotationsArray = javaDetailObj.optJSONArray("annotations");
		if (annotationsArray == null) {
			return;
		}
		final int len = annotationsArray.length();
		if (len == 0) {
			return;
		}
		for (int i = 0; i < len; i++) {
			JSONObject srcObj = annotationsArray.getJSONObject(i);
			JSONObject dstObj = annotationToJson(srcObj);
			this.annotations.put(dstObj);
		}
	}

	private JSONObject annotationToJson(JSONObject srcObj) //
			throws NoSuchElementException, NullPointerException {
		final JSONObject dstObj = new JSONObject();
		String name = srcObj.getString("name");
		dstObj.put("name", name);
		// Null when there are no properties, so "elements" is then left out of the entry.
		String elementsText = elementsText(srcObj);
		if (elementsText != null) {
			dstObj.put("elements", elementsText);
		}
		return dstObj;
	}

	private String elementsText(JSONObject srcObj) throws NoSuchElementException {
		JSONArray array = srcObj.optJSONArray("properties");
		if (array == null) {
			return null;
		}
		int len = array.length();
		if (len == 0) {
			return null;
		}
		// Example: properties a with value "x" and b with no value give "a = x, b = ".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			JSONObject elementObj = array.getJSONObject(i);
			String item = propertyText(elementObj);
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(item);
		}
		String r = sb.toString();
		return r;
	}

	private String propertyText(JSONObject srcObj) throws NoSuchElementException {
		String name = srcObj.getString("name");
		String value = valueText(srcObj);
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(" = ");
		// A missing or unresolved value still yields "name = " with nothing after it.
		if (value != null) {
			sb.append(value);
		}
		return sb.toString();
	}

	private String valueText(JSONObject srcObj) {
		JSONObject valueObj = srcObj.optJSONObject("value");
		if (valueObj == null) {
			return null;
		}
		// A model address wins over a plain name when both are present.
		String address = valueObj.optString("model-address", null);
		if (address != null) {
			return this.resolveModelAddress(address);
		} else {
			return valueObj.optString("name", null);
		}
	}

	private String resolveModelAddress(String address) {
		try {
			ResourceRecord data = queryByName(address);
			// Gives null both when no record matches and after a logged SQLException, so the
			// element then shows as "name = ".
			if (data == null) {
				return null;
			}
			String name = data.getTableName();
			return name;
		} catch (SQLException ex) {
			ErrorLogger.log(ex);
		}
		return null;
	}
}
