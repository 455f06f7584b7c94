/*
 * Turns a JSON array value into a list of JSON objects and publishes it together with key names.
 * run resets the inherited properties, starts a fresh array, converts each item, and then passes
 * the list and key names to setJsonList. A converter class is looked up in a static map, first by
 * model type joined with the stored property name and then by the stored name alone, and built by
 * reflection around a ModelContextAdapter wrapping this object. With no converter, each item is
 * reduced to id, name and a display type name.
 */
package app.diagram.json;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

import v.AppLog.ErrorLogger;
import base.types.ModelTypeNames;

public class ModelElementsConverter extends PropertyAccessBase {

	/**
	 * Rebuilt on every run; addElement appends each converted item here.
	 */
	private JSONArray elements;

	/**
	 * Chosen per run and used both to fill each item and to supply key names; null means the
	 * default id/name/type conversion.
	 */
	private ElementConverter converter;

	/**
	 * Instantiates a new model elements converter.
	 *
	 * @param context
	 *            - the context
	 */
	public ModelElementsConverter(ElementContext context) {
		super(context);
	}

	private ModelContext createContext() {
		return new ModelContextAdapter(this);
	}

	@Override
	public void run() {
		this.resetProperties();
		elements = new JSONArray();
		convertElements();
		// Must follow convertElements, because getKeyNames reads the converter chosen there.
		String[] keyNames = this.getKeyNames();
		this.setJsonList(elements, keyNames);
	}

	private String[] getKeyNames() {
		if (converter != null) {
			return converter.getKeyNames();
		} else {
			// Default key names for the plain id/name/type items.
			return new String[] { "name" };
		}
	}

	/**
	 * Filled once in the static block and only read after that.
	 */
	private static Map<String, Class<? extends ElementConverter>> converters;

	// Converters keyed by property name, or by model type joined with property name.
	static {
		Map<String, Class<? extends ElementConverter>> temp = new HashMap<>();
		temp.put("comments", CommentConverter.class);
		temp.put("references", ReferenceConverter.class);
		temp.put("templateParameters", TemplateParameterConverter.class);
		String[] types = new String[] { //
				"BPEndEvent", //
				"BPGateway", //
				"BPIntermediateEvent", //
				"BPSubProcess", //
				"BPTask", //
				"BPStartEvent", //
		};
		for (String type : types) {
			// Assignments get a converter only for these six model types, under the key
			// propertyKey builds from the type and "assignments".
			String name = ModelElementBuilder.propertyKey(type, "assignments");
			temp.put(name, AssignmentConverter.class);
		}

		converters = temp;
	}

	private void convertElements() throws NullPointerException, NoSuchElementException {
		this.converter = null;
		Object value = getValueObject();
		// A null or non-array value leaves the list empty, because instanceof is false for null.
		if (!(value instanceof JSONArray)) {
			return;
		}
		JSONArray srcItems = (JSONArray) value;
		int len = srcItems.length();
		if (len == 0) {
			return;
		}

		// One converter is chosen per run and shared by all items; it is cleared at the start of
		// each run, so none is kept when the value is not a non-empty array.
		this.converter = createConverter();
		for (int i = 0; i < len; i++) {
			// getJSONObject throws JSONException if an entry is not an object, which ends the
			// whole run.
			JSONObject srcItem = srcItems.getJSONObject(i);
			JSONObject dstItem = new JSONObject();
			convertElement(srcItem, dstItem);
			addElement(dstItem);
		}
	}

	private void addElement(JSONObject item) {
		elements.put(item);
	}

	private String getModelType3() {
		return getStringValue("modelType");
	}

	private ElementConverter createConverter() {
		String modelType = this.getModelType3();
		String storedName = getStoredName();
		String fullName = ModelElementBuilder.propertyKey(modelType, storedName);
		// A type-specific entry takes precedence, so a plain entry such as "comments" applies only
		// when no typed key matches.
		Class<? extends ElementConverter> cls = converters.get(fullName);
		if (cls == null) {
			cls = converters.get(storedName);
		}
		if (cls == null) {
			return null;
		}
		try {
			ModelContext context = createContext();
			// The class needs a constructor taking ModelContext. Any reflective failure is logged
			// and yields null, so items fall back to the default conversion.
			Constructor<? extends ElementConverter> c3 = cls.getDeclaredConstructor(ModelContext.class);
			return c3.newInstance(context);
		} catch (InstantiationException | IllegalAccessException //
				| NoSuchMethodException | InvocationTargetException ex) {
			ErrorLogger.log(ex);
		}
		return null;
	}

	private void convertElement(JSONObject srcObj, JSONObject dstObj) //
			throws NullPointerException, NoSuchElementException {
		if (converter != null) {
			converter.fill(srcObj, dstObj);
		} else {
			// getString throws if id, name or modelType is missing.
			String id = srcObj.getString("id");
			String name = srcObj.getString("name");
			String typeName = ModelTypeNames.getInstance().displayName(srcObj.getString("modelType"));
			dstObj.put("id", id);
			dstObj.put("name", name);
			dstObj.put("type", typeName);
		}
	}
}
