/*
 * Extracts keywords from task JSON by collecting the non-empty title of every task under
 * data.tasks.
 */
package app.publish;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Set;

public class JsonTaskTitles implements KeywordSource {

	private String json;
	
	public JsonTaskTitles(String json) {
		this.json = json;
	}
	
	/**
	 * Null and empty words are skipped.
	 */
	public void addIfNotEmpty(Set<String> list, String word) {
		if (word != null && word.length() > 0) {
			list.add(word);
		}
	}
	
	@Override
	public String[] getKeywords() {
		// LinkedHashSet keeps titles in first-seen order while dropping repeats.
		Set<String> words = new LinkedHashSet<String>();
		JsonObject root = new JsonParser().parse(json).getAsJsonObject();
		
		JsonObject data = root.get("data").getAsJsonObject();
		JsonObject project = data.getAsJsonObject();
		JsonArray tasks = project.get("tasks").getAsJsonArray();
		for (JsonElement taskElement : tasks) {
			JsonObject task = taskElement.getAsJsonObject();
			// Each task needs a title string; a missing title throws, as do missing data or tasks
			// members.
			String title = task.get("title").getAsString();
			addIfNotEmpty(words, title);
		}
		
		return words.toArray(new String[words.size()]);
	}

}
