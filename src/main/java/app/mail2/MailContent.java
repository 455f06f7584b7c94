/*
 * Holds a mail body as optional plain-text and HTML versions; isAlternative is true only when both
 * are present, and the sender uses it to choose a two-part body.
 */
package app.mail2;

public class MailContent {

	private String text;
	private String html;

	public MailContent(String text, String html) {
		this.text = text;
		this.html = html;
	}

	public MailContent(String text) {
		this(text, null);
	}

	public String getText() {
		return this.text;
	}

	public void setText(String value) {
		this.text = value;
	}

	public String getHtml() {
		return this.html;
	}

	public void setHtml(String value) {
		this.html = value;
	}

	public boolean isAlternative() {
		return this.text != null && this.html != null;
	}
}
