/*
 * Collects the distinct, non-empty user-visible strings of a form definition held as JSON, in
 * first-seen order, to serve as keywords. getKeywords walks each entry of the top-level "DATAs"
 * array and gathers, in order, every non-null value under "values", then each property's title,
 * staticText text and enum entries under "data.properties", then each "ui:placeholder" under
 * "uiData". Each candidate passes through addNonEmpty, so only real text reaches the ordered set
 * that removes duplicates.
 */
package app.publish;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Set;

public class FormStrings implements KeywordSource {

	private String json;
	public FormStrings(String json) {
		this.json = json;
	}
	
	/**
	 * Null and zero-length strings are dropped here, so callers may pass raw field values without
	 * checking them first.
	 */
	public void addNonEmpty(Set<String> keywords, String value) {
		if(value!=null && value.length()>0) {
			keywords.add(value);
		}
	}
	
	@Override
	public String[] getKeywords() {
		// LinkedHashSet keeps first-insertion order and drops repeats, so a title "Name" that
		// appears in two entries is returned once, at its first position.
		Set<String> keywords = new LinkedHashSet<>();
		// A null or empty json yields an empty array without parsing; a top-level value that is
		// not an object is likewise ignored.
		if(json!=null && json.length()>0) {
			JsonElement je = new JsonParser().parse(json);
			if(je.isJsonObject()) {
				JsonObject jobj = je.getAsJsonObject();
				// Each entry must carry "values", "data" (with "properties") and "uiData"; if one
				// is absent, get returns null and the chained call throws.
				JsonArray datas = jobj.get("DATAs").getAsJsonArray();
				for(JsonElement data : datas) {
					JsonObject dobj = data.getAsJsonObject();
					JsonObject values = dobj.get("values").getAsJsonObject();
					for(String key : values.keySet()) {
						// JSON nulls are skipped because Gson's getAsString on JsonNull throws
						// rather than returning null.
						if(!values.get(key).isJsonNull())
							addNonEmpty(keywords, values.get(key).getAsString());
					}
					JsonObject dataObj = dobj.get("data").getAsJsonObject();
					JsonObject properties = dataObj.get("properties").getAsJsonObject();
					for(String key : properties.keySet()) {
						JsonObject property = properties.get(key).getAsJsonObject();
						// title, additionalProperties, staticText and enum are all optional per
						// property; each is read only when present.
						if(property.has("title") && !property.get("title").isJsonNull())
							addNonEmpty(keywords, property.get("title").getAsString());
						if(property.has("additionalProperties")) {
							JsonObject additionalProperties = property.get("additionalProperties").getAsJsonObject();
							if(additionalProperties.has("staticText")) {
								JsonObject staticText = additionalProperties.get("staticText").getAsJsonObject();
								if(staticText.has("text") && !staticText.get("text").isJsonNull()) {
									addNonEmpty(keywords, staticText.get("text").getAsString());
								}
							}
						}
						if(property.has("enum")) {
							JsonArray enums = property.get("enum").getAsJsonArray();
							for(JsonElement enu : enums) {
								if(!enu.isJsonNull())
									addNonEmpty(keywords, enu.getAsString());
							}
						}
					}
					
					JsonObject uiData = dobj.get("uiData").getAsJsonObject();
					for(String key : uiData.keySet()) {
						JsonObject uiDataObj = uiData.get(key).getAsJsonObject();
						if(uiDataObj.has("ui:placeholder") && !uiDataObj.get("ui:placeholder").isJsonNull())
							addNonEmpty(keywords, uiDataObj.get("ui:placeholder").getAsString());
					}
				}
			}
		}
		
		// Sizing the array from the set returns exactly the collected strings, in insertion order.
		return keywords.toArray(new String[keywords.size()]);
	}
}
