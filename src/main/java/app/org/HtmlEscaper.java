package app.org;

/** Text put into HTML pages and mails, and HTML content read back as plain text. */
public final class HtmlEscaper {

	private HtmlEscaper() {
	}

	/** Escapes the characters with a meaning in HTML; null gives "". */
	public static String escape(String text) {
		return escape(text, false);
	}

	/** As {@link #escape(String)}; with {@code lineBreaks}, line breaks and tabs become character references (&amp;#10; ...). */
	public static String escape(String text, boolean lineBreaks) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			case '\n': case '\r': case '\t':
				if (lineBreaks) {
					out.append("&#").append((int) c).append(';');
				} else {
					out.append(c);
				}
				break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/** The text of HTML content: tags dropped (line and paragraph ends kept as line breaks), entities decoded. */
	public static String toPlainText(String html) {
		if (html == null) {
			return null;
		}
		String text = html.replaceAll("(?i)<br\\s*/?>|</p\\s*>|</div\\s*>|</li\\s*>", "\n")
				.replaceAll("(?s)<!--.*?-->", "")
				.replaceAll("(?s)<[^>]*>", "");
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int end = c == '&' ? text.indexOf(';', i) : -1;
			if (end > i && end - i <= 10) {
				String entity = text.substring(i + 1, end);
				String decoded = decode(entity);
				if (decoded != null) {
					out.append(decoded);
					i = end;
					continue;
				}
			}
			out.append(c);
		}
		return out.toString().trim();
	}

	private static String decode(String entity) {
		switch (entity) {
		case "lt": return "<";
		case "gt": return ">";
		case "amp": return "&";
		case "quot": return "\"";
		case "apos": return "'";
		case "nbsp": return " ";
		default:
			try {
				if (entity.startsWith("#x") || entity.startsWith("#X")) {
					return new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
				}
				if (entity.startsWith("#")) {
					return new String(Character.toChars(Integer.parseInt(entity.substring(1))));
				}
			} catch (IllegalArgumentException e) {
				return null;
			}
			return null;
		}
	}
}
