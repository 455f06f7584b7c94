/*
 * Builds a ShadowBorder from the first four Color arguments, with a 15-pixel bottom inset so only
 * the bottom shadow passes its threshold.
 */
package app.ui.dock;

import java.awt.Color;
import java.awt.Insets;

import app.ui.theme.ValueFactory;

final class BevelBorderBottomFactory implements ValueFactory {
	@Override
	public Object create(Object[] e) {
	    return new ShadowBorder((Color) e[0], (Color) e[1], (Color) e[2], (Color) e[3], new Insets(0, 1, 15, 1));
	}
}
