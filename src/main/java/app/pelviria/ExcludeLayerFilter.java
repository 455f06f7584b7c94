/*
 * Rejects layers whose id is in the given set and admits every other layer, including null.
 */
package app.pelviria;

import java.util.Set;

import base.diagram.Layer;

public class ExcludeLayerFilter extends ShareLayerFilter {
	private Set<String> layerIds;
	public ExcludeLayerFilter(Set<String> layerIds)
	{
		// Keeps the caller's set reference, so later changes to it affect allows.
		this.layerIds = layerIds;
	}

	@Override
	public boolean allows(Layer layer) {
		if (layer == null) {
			return true;
		}
		return !layerIds.contains(layer.getId());
	}
}
