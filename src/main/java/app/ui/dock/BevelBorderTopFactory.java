/*
 * Builds a ShadowBorder from the first four Color arguments, with a 15-pixel top inset so only the
 * top shadow passes its threshold.
 */
package app.ui.dock;

import java.awt.Color;
import java.awt.Insets;

import app.ui.theme.ValueFactory;

final class BevelBorderTopFactory  implements ValueFactory {
	@Override
	public Object create(Object[] e) {
	    return new ShadowBorder((Color) e[0], (Color) e[1], (Color) e[2], (Color) e[3], new Insets(15, 1, 0, 1));
	}
}
