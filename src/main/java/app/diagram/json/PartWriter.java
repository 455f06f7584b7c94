package app.diagram.json;

import org.json.JSONObject;

/**
 * Implementations need a constructor taking a PartContext, because ChildPartsBuilder creates them
 * by reflection.
 */
interface PartWriter
{
	/*
	 * Returns the names of the fields listed for the part
	 */
	String[] fieldNames();
	
	/**
	 * Copies the fields of a child part into the element object.
	 *   
	 * @param object
	 * @param elementObject
	 */
	void writeFields(JSONObject object, JSONObject  elementObject);
}
