/*
 * Reads one boolean flag from "javaDetail" and passes it to removeProperty as "true" or "false".
 */
package app.diagram.json;

import org.json.JSONObject;

public class JavaFlagLoader extends PropertyAccessBase {

	/**
	 * Instantiates a new java flag loader.
	 *
	 * @param context
	 *            - the context
	 */
	public JavaFlagLoader(ElementContext context) {
		super(context);
	}
	private static String languageKey = "java";

	@Override
	public void run() {
		this.resetProperties();
		String fullKey = getStoredName();
		// The text after the first dot names the flag, e.g. "a.b" gives "b"; with no dot, indexOf
		// returns -1 and the whole name is used.
		int k = fullKey.indexOf(".");
		String language = fullKey.substring(k + 1);
		JSONObject javaDetailObj = super.getJsonObject(languageKey + "Detail");
		// False when javaDetail is absent; a present object that lacks the flag makes getBoolean
		// throw.
		boolean r = false;
		if (javaDetailObj != null) {
			r = javaDetailObj.getBoolean(language);
		}
		String text = String.valueOf(r);
		this.removeProperty(text);
	}
}
