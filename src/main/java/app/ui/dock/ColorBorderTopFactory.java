/*
 * Passes the first four Color arguments to a TwoToneBorder whose only nonzero inset is 4 pixels at
 * the top.
 */
package app.ui.dock;

import java.awt.Color;
import java.awt.Insets;

import app.ui.theme.TwoToneBorder;
import app.ui.theme.ValueFactory;

final class ColorBorderTopFactory implements ValueFactory {
	@Override
	public Object create(Object[] e) {
	    return new TwoToneBorder((Color) e[0], (Color) e[1], (Color) e[2], (Color) e[3], new Insets(4, 0, 0, 0));
	}
}
