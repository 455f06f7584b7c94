package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.TWProjectFolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class WDProjectResource$BuildProjectsStructure
{
	public final JSONObject root;
	private final Map<Integer, JSONObject> objectsById;

	WDProjectResource$BuildProjectsStructure()
	{
		
		root = new JSONObject();
		objectsById = new HashMap<Integer, JSONObject>();
	}

	/**
	 * Returns the JSON node for a folder, creating it and its ancestors on first use; a null
	 * folder maps to root.
	 */
	public JSONObject toFolder(final TWProjectFolder folder) {
		if (folder == null) {
			return root;
		}
		JSONObject o = objectsById.get(folder.getId());
		if (o == null) {
			o = new JSONObject().put("id", folder.getId()).put("name", folder.getName());
			objectsById.put(folder.getId(), o);
			// Recursing on the parent attaches each new folder exactly once, because later lookups
			// return the cached node.
			prop(toFolder(folder.getParent()), "folders").put(o);
		}
		return o;
	}

	public static JSONArray prop(final JSONObject obj, String prop) {
		JSONArray array = obj.optJSONArray(prop);
		if (array == null) {
			array = new JSONArray();
			obj.put(prop, array);
		}
		return array;
	}

}
