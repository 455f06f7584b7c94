/*
 * Builds a two-tone border from four colors, with inset only on top.
 */
package ui.defaults;

import java.awt.Color;
import java.awt.Insets;

import app.ui.theme.TwoToneBorder;
import app.ui.theme.ValueFactory;

final class ThemeBorderFactory implements ValueFactory {
    @Override
    public Object create(final Object[] args) {
        // args must begin with four Color values, in that order.
        return new TwoToneBorder((Color) args[0], (Color) args[1], (Color) args[2], (Color) args[3], new Insets(4, 0, 0, 0));
    }
}
