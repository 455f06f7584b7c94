/*
 * Admits a null layer; any other layer only if isVisible returns true.
 */
package app.pelviria;

import base.diagram.Layer;

public class DefaultShareFilter extends ShareLayerFilter {
	@Override
	public boolean allows(Layer layer) {
		if (layer == null) {
			return true;
		}
		return layer.isVisible();
	}
}
