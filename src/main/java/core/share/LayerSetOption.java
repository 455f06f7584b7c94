package core.share;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import core.diagram.DiagramElement;
import core.diagram.DiagramLayer;

/** All layers of the diagram but the listed ones are shared; shapes on no layer stay shared. */
public class LayerSetOption extends ShareLayerOption {
	private final Set<String> excludedLayerIds;

	public LayerSetOption(DiagramElement diagram, String[] layerIds) {
		this.excludedLayerIds = new HashSet<String>(Arrays.asList(layerIds));
	}

	public boolean accepts(DiagramLayer layer) {
		return layer == null || !excludedLayerIds.contains(layer.getId());
	}
}
