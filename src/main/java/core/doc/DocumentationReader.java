package core.doc;

import core.model.ProjectEntry;

/**
 * Stand-in for the modelling engine's reader of an element's documentation, which the element
 * holds as HTML in its "documentation" model property: as HTML, or as plain text (tags dropped,
 * the common entities decoded).
 */
public class DocumentationReader {

	public static String read(ProjectEntry entry, boolean html) {
		String doc = entry.getModelPropertyAsString("documentation");
		if (doc == null || html) {
			return doc;
		}
		return doc.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&").trim();
	}

	public static String read(ProjectEntry entry) {
		return read(entry, false);
	}
}
