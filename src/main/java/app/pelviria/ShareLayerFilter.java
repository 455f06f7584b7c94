/*
 * Builds a layer filter from a published diagram's share-layer option and checks shapes against
 * it. Options 2 and 3 collect the diagram's layer ids for include and exclude filters.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;

import java.util.HashSet;
import java.util.Set;

import core.diagram.DiagramShape;
import base.diagram.Layer;

public abstract class ShareLayerFilter {
	public static ShareLayerFilter forDiagram(TWPublishDiagram diagram) {
		ShareLayerFilter f;
		int option = diagram.getShareLayerOption();
		switch (option) {
		case 1:
			f = new AllLayersFilter();
			break;
		case 2:
		case 3:
			Set<String> layerIds = new HashSet<>();
			for (TWPublishDiagramLayer dlayer : diagram.layers.toArray()) {
				layerIds.add(dlayer.getLayerId());
			}
			if (option == 2) {
				f = new IncludeLayerFilter(layerIds);
			} else {
				f = new ExcludeLayerFilter(layerIds);
			}
			break;
		// Any other option value, such as 0, falls back to layer visibility.
		default:
			f = new DefaultShareFilter();
			break;
		}
		return f;
	}
	
	/**
	 * Returns true as soon as any of the shape's layers is allowed.
	 */
	public boolean allowsAnyLayer(DiagramShape shape, Layer defaultLayer) {
		Layer[] layers = shape.getLayers();
		// A shape with no layers is judged by the default layer alone. With DefaultShareFilter and
		// a hidden default layer, the result is false.
		if (layers == null || layers.length == 0) {
			layers = new Layer[] {defaultLayer};
		}
		boolean result = false;
		for (Layer layer : layers) {
			if (allows(layer)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public abstract boolean allows(Layer layer);
}
