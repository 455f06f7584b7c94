package core.text;

import app.org.HtmlEscaper;

/**
 * A user story's plain-text description as the HTML description of the task made from it:
 * special characters escaped and each line break turned into a &lt;br&gt;.
 */
public class TextConverter {

	public static String convert(String text) {
		if (text == null) {
			return null;
		}
		return HtmlEscaper.escape(text.replace("\r\n", "\n"), true).replaceAll("&#13;", "").replaceAll("&#10;", "<br>");
	}
}
