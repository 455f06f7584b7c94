/*
 * Layer filter that admits every layer, including a null one.
 */
package app.pelviria;

import base.diagram.Layer;

public class AllLayersFilter extends ShareLayerFilter {
	@Override
	public boolean allows(Layer layer) {
		return true;
	}
}
