package core.text;

/**
 * Stand-in for the modelling engine's options of rendering a model's text as HTML: whether the text
 * is escaped as HTML, whether web addresses in it become links, and the window links open in.
 */
public class TextRenderOptions {
	private final boolean html;
	private final boolean links;
	private String target;

	public TextRenderOptions(boolean html, boolean links) {
		this.html = html;
		this.links = links;
	}

	public boolean isHtml() { return html; }
	public boolean isLinks() { return links; }
	public String getTarget() { return target; }
	public void setTarget(String target) { this.target = target; }
}
