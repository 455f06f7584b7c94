package app.publish;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Keywords of a general diagram: the names and labels of its shapes, unique, non-empty, in
 * first-seen order. XML content gives its "value", "label" and "name" attributes (markup and
 * entities removed); JSON content gives every "name" and "label" string.
 */
public class ModelElementNames implements KeywordSource {

	private static final Pattern ATTRIBUTE = Pattern.compile("\\b(?:value|label|name)=\"([^\"]*)\"");

	private final String content;

	public ModelElementNames(String content) {
		this.content = content;
	}

	@Override
	public String[] getKeywords() {
		Set<String> words = new LinkedHashSet<>();
		if (content.trim().startsWith("<")) {
			Matcher m = ATTRIBUTE.matcher(content);
			while (m.find()) {
				add(words, m.group(1).replaceAll("&lt;.*?&gt;|<[^>]*>", " ").replace("&amp;", "&")
						.replace("&quot;", "\"").replace("&nbsp;", " "));
			}
		} else {
			collect(new JsonParser().parse(content), words);
		}
		return words.toArray(new String[words.size()]);
	}

	private static void collect(JsonElement e, Set<String> words) {
		if (e.isJsonArray()) {
			for (JsonElement each : e.getAsJsonArray()) {
				collect(each, words);
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				JsonElement v = entry.getValue();
				if (("name".equals(entry.getKey()) || "label".equals(entry.getKey())) && v.isJsonPrimitive()) {
					add(words, v.getAsString());
				} else {
					collect(v, words);
				}
			}
		}
	}

	private static void add(Set<String> words, String word) {
		String w = word.trim().replaceAll("\\s+", " ");
		if (!w.isEmpty()) {
			words.add(w);
		}
	}
}
