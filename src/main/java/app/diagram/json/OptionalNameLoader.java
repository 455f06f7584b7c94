/*
 * Passes the value object's optional "name" to removeProperty, or null when it is absent.
 */
package app.diagram.json;

import org.json.JSONObject;

public class OptionalNameLoader extends PropertyAccessBase {

	/**
	 * Instantiates a new optional name loader.
	 *
	 * @param context
	 *            - the context
	 */
	public OptionalNameLoader(ElementContext context) {
		super(context);
	}

	@Override
	public void run() {
		this.resetProperties();
		// Called with null first, so a non-object value still ends with null passed; an object
		// then gets a second call with its name.
		this.removeProperty((String)null);
		
		Object value = this.getValueObject();
		if (!(value instanceof JSONObject)) {
			return;
		}
		JSONObject jsonObj = (JSONObject) value;
		String text = jsonObj.optString("name", null);
		this.removeProperty(text);
	}
}
