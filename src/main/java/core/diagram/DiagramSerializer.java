package core.diagram;

import java.util.Map;

/**
 * Stand-in for the modelling engine's reader and writer of a web diagram's text, which is not part
 * of this program: the format is not known here, so parse gives a model with no elements, and
 * replaceIds swaps each old id and vp id for its new one wherever it stands in the text.
 */
public final class DiagramSerializer {

	private DiagramSerializer() {
	}

	public static DiagramModel parse(String diagram) {
		return new DiagramModel(null);
	}

	public static String replaceIds(String diagram, Map<ElementId, ElementId> elementIds, Map<RefId, RefId> refIds, Object options) {
		String result = diagram;
		for (Map.Entry<ElementId, ElementId> e : elementIds.entrySet()) {
			result = replace(result, e.getKey().getId(), e.getValue().getId());
			result = replace(result, e.getKey().getVpId(), e.getValue().getVpId());
		}
		for (Map.Entry<RefId, RefId> e : refIds.entrySet()) {
			result = replace(result, e.getKey().getId(), e.getValue().getId());
			result = replace(result, e.getKey().getVpId(), e.getValue().getVpId());
		}
		return result;
	}

	private static String replace(String text, String from, String to) {
		return from == null || from.isEmpty() || to == null ? text : text.replace(from, to);
	}
}
