package ui.util;

/**
 * Text helpers for the markers' HTML tool tips.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/** The text with the HTML special characters written as entities; null gives "". */
	public static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
