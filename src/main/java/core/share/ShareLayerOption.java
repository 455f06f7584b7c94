package core.share;

import core.layers.LayerFilter;

/**
 * Which layers of a shared diagram are drawn: the diagram's share option (all layers, the listed
 * layers only, or all but the listed layers) as a layer filter for rendering.
 */
public abstract class ShareLayerOption implements LayerFilter {
}
