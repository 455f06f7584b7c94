package app.pelviria;

import java.io.IOException;

import app.diskusage.MailTemplateCache;

/**
 * A plain text and an HTML mail template (files in the instance's "mail" folder) whose
 * placeholders are replaced one by one; each value is put in as given.
 */
public class MailTemplate {
	private String text;
	private String html;

	public MailTemplate(String textTemplate, String htmlTemplate) throws IOException {
		String[] templates = MailTemplateCache.getInstance().loadTemplates(textTemplate, htmlTemplate);
		text = templates[0];
		html = templates[1];
	}

	public void putText(String placeholder, String value) {
		text = text.replace(placeholder, String.valueOf(value));
	}

	public void putHtml(String placeholder, String value) {
		html = html.replace(placeholder, String.valueOf(value));
	}

	public String getText() {
		return text;
	}

	public String getHtml() {
		return html;
	}
}
