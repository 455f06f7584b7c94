package core.diagram;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the key comparison of keyed diagram elements in the modelling engine (not in this
 * tree, not rebuilt): an element's keys are the keys of its child entries, in order (none when it
 * has no child list). It reads no project file.
 */
public class ElementKeys {
	private static List<String> keysOf(DiagramElement element) {
		List<String> keys = new ArrayList<String>();
		ChildList children = element.getChildren(false);
		if (children != null) {
			for (ChildEntry entry : children) keys.add(entry.getKey());
		}
		return keys;
	}

	public static boolean sameKeys(DiagramElement e1, DiagramElement e2) {
		return keysOf(e1).equals(keysOf(e2));
	}

	/** Gives the first element the child entries of the second when their keys differ; true if it did. */
	public static boolean copyKeys(DiagramElement target, DiagramElement source) {
		if (sameKeys(target, source)) return false;
		ChildList children = target.getChildren(true);
		children.clear();
		ChildList from = source.getChildren(false);
		if (from != null) children.addAll(from);
		return true;
	}
}
