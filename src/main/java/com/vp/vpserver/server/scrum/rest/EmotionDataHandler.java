/*
 * Applies structural edits to a JSON grid held as a string: a top-level array of persona objects,
 * each with an integer "persona" id and a "values" array with one cell per column. Each public
 * method parses the string, edits the persona objects in place, and serialises the whole tree back
 * with Gson. The methods keep no state between calls. The caller must pass the column count from
 * before the edit so that rows can be rebuilt to the right length.
 */
package com.vp.vpserver.server.scrum.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.Map;

public class EmotionDataHandler {
	
	/**
	 * Rebuilds each row with a 0 at cellIndex. Rows with no "values" get sizeBeforeAdd+1 zeros.
	 * For example, values [5,7,9], cellIndex 1 and sizeBeforeAdd 3 give [5,0,7,9].
	 */
	public static String insertColumn(String jsonString, int cellIndex, int sizeBeforeAdd) {
		JsonParser parser = new JsonParser();
		JsonElement rootElm = parser.parse(jsonString);
		
		JsonArray personaArray = rootElm.getAsJsonArray();
		for(JsonElement persona : personaArray) {
			JsonArray newValues = new JsonArray();
			if(persona.getAsJsonObject().get("values") == null) {
				// -- Currently no value, init all columns as 0
				for(int i=0; i<sizeBeforeAdd+1; i++) {
					newValues.add(0);
				}
			} else {
				// -- insert 0
				JsonArray values = persona.getAsJsonObject().get("values").getAsJsonArray();
				// A short row is padded with zeros up to cellIndex, so the new cell still lands at
				// cellIndex.
				for(int i=0; i<cellIndex; i++) {
					if(i < values.size()) {
						newValues.add(values.get(i));
					} else {
						newValues.add(0);
					}
				}
				newValues.add(0);
				// Copies the rest using the pre-insert count, so values beyond sizeBeforeAdd are
				// dropped.
				for(int i=cellIndex; i<sizeBeforeAdd; i++) {
					newValues.add(values.get(i));
				}
			}
			persona.getAsJsonObject().add("values", newValues);
		}
		return (new Gson()).toJson(rootElm);
	}
	
	public static String deleteColumn(String jsonString, int cellIndex) {
		JsonParser parser = new JsonParser();
		JsonElement rootElm = parser.parse(jsonString);
		
		JsonArray personaArray = rootElm.getAsJsonArray();
		for(JsonElement persona : personaArray) {
			if(persona.getAsJsonObject().get("values") != null) {
				JsonArray values = persona.getAsJsonObject().get("values").getAsJsonArray();
				// An index past the end of a row leaves that row unchanged instead of failing.
				if(values.size() > cellIndex){
					values.remove(cellIndex);
				}
			}
		}
		return (new Gson()).toJson(rootElm);
	}
	
	/**
	 * Appends a persona with the given id and sizeBeforeAdd zero cells. It does not check whether
	 * that id is already present.
	 */
	public static String addPersona(String jsonString, int personaIndex, int sizeBeforeAdd) {
		JsonParser parser = new JsonParser();
		JsonElement rootElm = parser.parse(jsonString);
		
		JsonArray personaArray = rootElm.getAsJsonArray();
		JsonObject _newPersona = new JsonObject();
		_newPersona.addProperty("persona", personaIndex); // init persona
		
		JsonArray values = new JsonArray();
		for(int i=0; i<sizeBeforeAdd; i++) {
			values.add(0);
		}
		_newPersona.add("values", values);
		
		personaArray.add(_newPersona);
		return (new Gson()).toJson(rootElm);
	}
	
	public static String removePersona(String jsonString, int personaIndex) {
		JsonParser parser = new JsonParser();
		JsonElement rootElm = parser.parse(jsonString);
		
		JsonArray personaArray = rootElm.getAsJsonArray();
		for(Iterator<JsonElement> iterator = personaArray.iterator(); iterator.hasNext();) {
			JsonElement _persona = iterator.next();
			// Only the first persona with a matching id is removed.
			if(_persona.getAsJsonObject().get("persona").getAsInt() == personaIndex) {
				personaArray.remove(_persona);
				// Stops right after removing through the array, so the iterator is not advanced
				// over the changed array.
				break;
			}
		}
		return (new Gson()).toJson(rootElm);
	}
	
	/**
	 * Moves one cell per row. For example, [a,b,c,d] with old 0 and new 2 becomes [b,c,a] after
	 * removal, then [b,c,a,d]. newColumnIndex counts positions after the removal.
	 */
	public static String reorderColumn(String jsonString, int oldColumnIndex, int newColumnIndex) {
		JsonParser parser = new JsonParser();
		JsonElement rootElm = parser.parse(jsonString);
		
		JsonArray personaArray = rootElm.getAsJsonArray();
		for(JsonElement persona : personaArray) {
			JsonArray newValues = new JsonArray();
			if(persona.getAsJsonObject().get("values") != null) {
				JsonArray values = persona.getAsJsonObject().get("values").getAsJsonArray();
				JsonElement toMove = values.remove(oldColumnIndex);
				
				for(int i=0; i<newColumnIndex; i++) {
					newValues.add(values.get(i));
				}
				newValues.add(toMove);
				for(int i=newColumnIndex; i<values.size(); i++) {
					newValues.add(values.get(i));
				}
			}
			// A row without "values" ends up with an empty "values" array.
			persona.getAsJsonObject().add("values", newValues);
		}
		return (new Gson()).toJson(rootElm);
	}
	
	public static String updatePersonaId(String jsonString, Map<Integer, Integer> mapping) {
		JsonParser parser = new JsonParser();
		JsonElement rootElm = parser.parse(jsonString);
		
		JsonArray personaArray = rootElm.getAsJsonArray();
		for(JsonElement persona : personaArray) {
			// Looks up the id read before any rewrite, so a swap such as {1→2, 2→1} works in one
			// pass. Ids missing from the mapping stay as they are.
			Integer newPersonaId = mapping.get(persona.getAsJsonObject().get("persona").getAsInt());
			if(newPersonaId != null) {
				persona.getAsJsonObject().addProperty("persona", newPersonaId);
			}
		}
		return (new Gson()).toJson(rootElm);
	}
}
