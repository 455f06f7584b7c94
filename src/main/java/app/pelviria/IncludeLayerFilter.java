/*
 * Admits only non-null layers whose id is in the given set; an empty set admits none.
 */
package app.pelviria;

import java.util.Set;

import base.diagram.Layer;

public class IncludeLayerFilter extends ShareLayerFilter {
	private Set<String> layerIds;
	public IncludeLayerFilter(Set<String> layerIds)
	{
		this.layerIds = layerIds;
	}

	@Override
	public boolean allows(Layer layer) {
		return layer != null && layerIds.contains(layer.getId());
	}
}
