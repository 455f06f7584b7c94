package core.reference;

import java.util.Iterator;

import core.diagram.DiagramElement;
import core.diagram.DiagramShape;
import core.model.DiagramReference;
import core.model.ProjectEntry;
import core.project.ProjectDocument;

/**
 * Finds what a model reference points at in a loaded project (the engine's name for the lookup):
 * a diagram by id, a shape by the id of the model it shows, a model element by id. Stand-in for
 * the modelling engine: it finds what the document holds.
 */
public final class JsonHttpClient {
	private JsonHttpClient() {
	}

	/** The diagram of that id; null when the document holds none. */
	public static DiagramReference findDiagram(ProjectDocument document, String path) {
		DiagramElement diagram = document == null ? null : document.getDiagrams().find(path);
		return diagram == null ? null : new DiagramReference(diagram, null);
	}

	/** The first shape (in diagram order) that shows the model of that id; null when there is none. */
	public static DiagramShape findShape(ProjectDocument document, String path) {
		if (document == null || path == null) {
			return null;
		}
		for (Iterator<DiagramElement> it = document.getDiagrams().elementIterator(); it.hasNext();) {
			for (Iterator<DiagramShape> shapes = it.next().getShapes(); shapes.hasNext();) {
				DiagramShape shape = shapes.next();
				if (path.equals(shape.getModelId())) {
					return shape;
				}
			}
		}
		return null;
	}

	public static ProjectEntry findElement(ProjectDocument document, String path) {
		return document == null ? null : document.getModel().findById(path);
	}
}
