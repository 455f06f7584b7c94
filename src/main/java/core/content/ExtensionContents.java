package core.content;

import core.model.ExportOptions;
import core.model.ModelRepository;
import core.model.ProjectEntry;

/**
 * Stand-in for the modelling engine's contents of an extension or step text of a flow of events:
 * the text as plain text (markup dropped, the common entities decoded).
 */
public class ExtensionContents {
	public static final int DEFAULT_TYPE = 0;

	private final String text;

	private ExtensionContents(String text) {
		this.text = text;
	}

	public static ExtensionContents create(String text, int type, ProjectEntry owner, ModelRepository repository, Object a,
			ExportOptions options, Object b) {
		if (text == null) return new ExtensionContents(null);
		return new ExtensionContents(text.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&").trim());
	}

	public String getText() { return text; }
}
