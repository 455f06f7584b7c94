/*
 * When the value is a JSON object with a "name" key, passes that name to removeProperty; otherwise
 * only resetProperties runs.
 */
package app.diagram.json;

import org.json.JSONObject;

public class NameDetailLoader extends PropertyAccessBase {

	/**
	 * Instantiates a new name detail loader.
	 *
	 * @param context
	 *            - the context
	 */
	public NameDetailLoader(ElementContext context) {
		super(context);
	}

	@Override
	public void run() {
		this.resetProperties();
		Object value = this.getValueObject();
		if (value instanceof JSONObject) {
			JSONObject jsonObj = (JSONObject) value;
			if (jsonObj.has("name")) {
				String text = jsonObj.getString("name");
				this.removeProperty(text);
			}
		}
	}
}
