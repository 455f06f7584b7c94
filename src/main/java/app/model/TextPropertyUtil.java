package app.model;

/**
 * Names of the resources that hold the HTML text of an element's text properties.
 */
public final class TextPropertyUtil {

	private TextPropertyUtil() {
	}

	/**
	 * The resource name of a text property: "HTMLStringProperties/" + element id + "_" + property,
	 * the key ModelJsonExporter also reads documentation and comment contents under.
	 */
	public static String textAddress(String elementId, String property) {
		return "HTMLStringProperties/" + elementId + '_' + property;
	}
}
