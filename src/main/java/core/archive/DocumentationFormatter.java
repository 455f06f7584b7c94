package core.archive;

import core.model.ProjectEntry;
import core.project.ProjectDocument;

/**
 * Stand-in for the modelling engine's documentation formatter, which this program does not hold.
 * The model's documentation is kept as plain text with "\n" line breaks; the engine's inline
 * references to model elements are not resolved (the stand-in project documents hold none).
 */
public final class DocumentationFormatter {
	private DocumentationFormatter() {
	}

	/** The text as model documentation: null gives "", "\r\n" and "\r" become "\n". */
	public static String format(String text) {
		return text == null ? "" : text.replace("\r\n", "\n").replace('\r', '\n');
	}

	/** The documentation of the element in the loaded document, as format(String) gives it. */
	public static String format(String text, ProjectEntry element, ProjectDocument document) {
		return format(text);
	}
}
