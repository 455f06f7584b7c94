package core.reference;

import core.diagram.DiagramShape;
import core.model.DiagramReference;
import core.model.ProjectEntry;

/** The path and name a reference shows for what it points at. */
public final class ReferenceLabels {
	private ReferenceLabels() {
	}

	/** The diagram's name; null when it has none. */
	public static String resolvePath(DiagramReference ref) {
		return ref.getName();
	}

	/** The id of the model the shape shows (a stand-in shape holds no names). */
	public static String resolvePath(DiagramShape shape) {
		return shape.getModelId();
	}

	/** The names from the top entry down to this one (nameless lists skipped), joined by "/"; null when none has a name. */
	public static String resolvePath(ProjectEntry entry) {
		StringBuilder path = new StringBuilder();
		for (ProjectEntry e = entry; e != null; e = e.getParent()) {
			if (e.getName() != null) {
				path.insert(0, path.length() == 0 ? e.getName() : e.getName() + "/");
			}
		}
		return path.length() == 0 ? null : path.toString();
	}

	public static String displayName(DiagramShape shape) {
		return shape.getModelId();
	}

	public static String displayName(ProjectEntry entry) {
		return entry.getNickname();
	}
}
