package core.model;

import java.util.ArrayList;
import java.util.List;

/** The children of an entry of one class, for the engine stand-ins that hold their parts as children. */
final class ModelParts {
	private ModelParts() {
	}

	static <T extends ProjectEntry> List<T> children(ProjectEntry owner, Class<T> type) {
		List<T> items = new ArrayList<T>();
		for (ProjectEntry child : owner.toChildrenArray()) {
			if (type.isInstance(child)) items.add(type.cast(child));
		}
		return items;
	}

	static <T extends ProjectEntry> T child(ProjectEntry owner, Class<T> type) {
		List<T> items = children(owner, type);
		return items.isEmpty() ? null : items.get(0);
	}
}
