package core.registry;

import java.util.ArrayList;
import java.util.List;

import core.project.ProjectDocument;

/**
 * Stand-in for the modelling engine's registry of the project documents open for rendering: a
 * document is registered while it is loaded and taken out when it is let go.
 */
public class DocumentRegistry {
	private static final DocumentRegistry instance = new DocumentRegistry();

	private final List<ProjectDocument> documents = new ArrayList<ProjectDocument>();

	public static DocumentRegistry getInstance() {
		return instance;
	}

	public synchronized void register(ProjectDocument document) {
		if (!documents.contains(document)) {
			documents.add(document);
		}
	}

	public synchronized void unregister(ProjectDocument document) {
		documents.remove(document);
	}
}
