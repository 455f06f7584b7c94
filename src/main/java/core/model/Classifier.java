package core.model;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for a classifier of the modelling engine: a model entry with the names of the
 * stereotypes added to it.
 */
public class Classifier extends ProjectEntry {
	private final Set<String> stereotypes = new LinkedHashSet<String>();

	public Classifier(String id, String name, String modelType) {
		super(id, name, modelType);
	}

	public void addStereotype(String stereotype) { stereotypes.add(stereotype); }

	public boolean hasStereotype(String stereotype) { return stereotypes.contains(stereotype); }
}
