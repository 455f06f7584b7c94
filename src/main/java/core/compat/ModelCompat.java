package core.compat;

import core.project.ProjectDocument;

/**
 * Stand-in for the modelling engine's model compatibility check: whether a document's model gives
 * the ids of its elements from its loaded entries, which holds once a project file was opened into
 * it.
 */
public final class ModelCompat {
	private ModelCompat() {
	}

	public static boolean isSupported(ProjectDocument document) {
		return document != null && document.getBaseCount() > 0;
	}
}
