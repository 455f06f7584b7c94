/*
 * Collects the distinct, non-empty strings of a page layout held as JSON, in first-seen order:
 * each page's name, each item's title text, and for items whose "t" is "text" also their "value".
 * An item without a title contributes nothing, not even its value, since that check is nested
 * inside the title check.
 */
package app.publish;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Set;

public class PageStrings implements KeywordSource {

	private String json;
	public PageStrings(String json) {
		this.json = json;
	}
	
	public void addNonEmpty(Set<String> keywords, String value) {
		if(value!=null && value.length()>0) {
			keywords.add(value);
		}
	}
	
	@Override
	public String[] getKeywords() {
		Set<String> keywords = new LinkedHashSet<>();
		// There is no null or empty check here; the root must be an object with a "pages" array,
		// and each page needs "name" and "items", or Gson throws.
		JsonElement je = new JsonParser().parse(json);
		JsonArray pages = je.getAsJsonObject().get("pages").getAsJsonArray();
		for(JsonElement pageElem : pages) {
			JsonObject page = pageElem.getAsJsonObject();
			addNonEmpty(keywords, page.get("name").getAsString());
			JsonArray items = page.get("items").getAsJsonArray();
			for(JsonElement itemElem : items) {
				JsonObject item = itemElem.getAsJsonObject();
				if(item.has("title")) {
					// The title is an object whose "text" string is taken, not a plain string.
					String text = item.get("title").getAsJsonObject().get("text").getAsString();
					addNonEmpty(keywords, text);
					if(item.has("t") && "text".equals(item.get("t").getAsString())) {
						addNonEmpty(keywords, item.get("value").getAsString());//Static text
					}
				}
			}
		}
		
		return keywords.toArray(new String[keywords.size()]);
	}
}
