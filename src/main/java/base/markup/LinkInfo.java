package base.markup;

/** The content of a url marker, {@code HREF|TEXT}: the link and the text shown (the link where none is given). */
public class LinkInfo {
	private final String url;
	private final String text;

	public LinkInfo(String url, String text) {
		this.url = url;
		this.text = text;
	}

	public static LinkInfo parse(String content) {
		int bar = content.indexOf('|');
		return bar < 0 ? new LinkInfo(content, content) : new LinkInfo(content.substring(0, bar), content.substring(bar + 1));
	}

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}
}
