/*
 * Contract for list-entry converters: fill a target entry and name its key fields.
 */
package app.diagram.json;

import org.json.JSONObject;

interface ElementConverter {

	void fill(JSONObject srcObj, JSONObject dstObj);

	String[] getKeyNames();
}
