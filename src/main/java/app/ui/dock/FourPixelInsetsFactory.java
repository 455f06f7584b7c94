/*
 * Ignores its arguments and returns a ThemeBorder built with 4-pixel insets on every side.
 */
package app.ui.dock;

import java.awt.Insets;

import app.ui.theme.ValueFactory;

final class FourPixelInsetsFactory  implements ValueFactory {
	@Override
	public Object create(Object[] e) {
	    return new ThemeBorder(new Insets(4, 4, 4, 4));
	}
}
