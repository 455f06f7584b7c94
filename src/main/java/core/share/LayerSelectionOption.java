/*
 * Layer filter that shares only the layers whose ids were listed when it was built.
 */
package core.share;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import core.diagram.DiagramElement;
import core.diagram.DiagramLayer;

/** Only the listed layers of the diagram are shared. */
public class LayerSelectionOption extends ShareLayerOption {
	private final Set<String> layerIds;

	public LayerSelectionOption(DiagramElement diagram, String[] layerIds) {
		// The ids go into a set, so duplicates collapse; a null array throws here.
		this.layerIds = new HashSet<String>(Arrays.asList(layerIds));
	}

	public boolean accepts(DiagramLayer layer) {
		// A null layer is rejected, which LayerSetOption accepts.
		return layer != null && layerIds.contains(layer.getId());
	}
}
