/*
 * Converts a property value that holds a JSON array of comment wrappers into an array of flat
 * comment objects, and stores that array on the property entry. Each wrapper's nested "value"
 * object supplies the id plus any of author, content, summary and dateTime, and content also gets
 * a plain-text copy.
 */
package app.diagram.json;

import org.json.JSONArray;
import org.json.JSONObject;

import app.org.HtmlEscaper;

public class CommentsHandler extends PropertyHandlerBase {
	public CommentsHandler(PropertyContext entry) {
		super(entry);
	}

	@Override
	public void apply() {
		// The entry is marked dirty first, so the exporter keeps this result and skips its own
		// text fallback. If the value is not an array, an empty array is stored.
		this.clearValue();
		Object value = this.getValue();
		JSONArray array = new JSONArray();
		if (value instanceof JSONArray) {
			JSONArray commentList = (JSONArray) value;
			int commentCount = commentList.length();
			if (commentCount > 0) {
				for (int i = 0; i < commentCount; ++i) {
					// getJSONObject and getString throw a JSONException when an element, its
					// "value" object or its id is missing.
					JSONObject comment = commentList.getJSONObject(i);
					comment = comment.getJSONObject("value");
					String commentId = comment.getString("id");
					JSONObject commentJson = new JSONObject();
					commentJson.put("id", commentId);
					String author = comment.optString("author", null);
					String content = comment.optString("content", null);
					String summary = comment.optString("summary", null);
					String dateTime = comment.optString("dateTime", null);
					if (author != null) {
						commentJson.put("author", author);
					}
					if (content != null) {
						commentJson.put("content", content);
						commentJson.put("contentPlain", HtmlEscaper.toPlainText(content));
					}
					if (summary != null) {
						commentJson.put("summary", summary);
					}
					if (dateTime != null) {
						commentJson.put("dateTime", dateTime);
					}
					array.put(commentJson);
				}
			}
		}
		// contentPlain and summary become the searchable columns that are saved with this
		// collection.
		this.setJsonArray(array, new String[] { "contentPlain", "summary" });
	}
}
