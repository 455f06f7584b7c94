package core.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the modelling engine's rendering of a model's text (a step name, …) as HTML: the
 * prefix and the text, escaped, with web addresses turned into links (opening in the options'
 * target window). The owner, context and the last two arguments are not used.
 */
public final class TextRenderer {
	private static final Pattern URL = Pattern.compile("https?://[^\\s<>\"]+");

	private TextRenderer() {
	}

	public static String render(String text, String prefix, Object owner, Object context, TextRenderOptions options, Object a, Object b) {
		if (text == null) return null;
		String s = (prefix == null ? "" : prefix) + text;
		if (!options.isHtml()) return s;
		s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		if (!options.isLinks()) return s;
		String target = options.getTarget() == null ? "" : " target=\"" + options.getTarget() + "\"";
		Matcher m = URL.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + m.group() + "\"" + target + ">" + m.group() + "</a>"));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
