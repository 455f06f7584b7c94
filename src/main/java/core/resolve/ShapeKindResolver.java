package core.resolve;

import java.util.Iterator;

import core.diagram.DiagramElement;
import core.diagram.DiagramShape;
import core.model.DiagramRef;
import core.model.EntryRef;
import core.model.ModelRepository;
import core.model.ProjectEntry;

/**
 * Resolves a reference entry of the modelling engine (see EntryRef) in the project of a model
 * repository: its kind, name, description and URL, and its target model, diagram or shape found by
 * id (none where the project has no such element).
 */
public final class ShapeKindResolver {
	private ShapeKindResolver() {
	}

	public static ShapeKindSource resolve(EntryRef ref, ModelRepository repository) {
		ProjectEntry model = repository.findEntry(ref.getModelPropertyAsString("modelId"));
		String diagramId = ref.getModelPropertyAsString("diagramId");
		DiagramRef diagramRef = diagramId == null ? null : DiagramRef.resolve(diagramId, repository.getProject());
		DiagramShape shape = null;
		String shapeId = ref.getModelPropertyAsString("shapeId");
		if (shapeId != null && repository.getElementRepository() != null) {
			for (Iterator<DiagramElement> it = repository.getElementRepository().elementIterator(); shape == null && it.hasNext();) {
				for (Iterator<DiagramShape> shapes = it.next().getShapes(); shapes.hasNext();) {
					DiagramShape s = shapes.next();
					if (shapeId.equals(s.getId())) {
						shape = s;
						break;
					}
				}
			}
		}
		return new ShapeKindSource(ref.getModelPropertyAsInt("type"), ref.getNickname(), ref.getModelPropertyAsString("description"),
				ref.getModelPropertyAsString("url"), model, diagramRef, shape);
	}
}
