/*
 * Builds a TwoToneBorder from args[0..3], each cast to Color, with a 4 px left inset only; a
 * non-Color element throws ClassCastException.
 */
package ui.menu;

import java.awt.Color;
import java.awt.Insets;

import app.ui.theme.TwoToneBorder;
import app.ui.theme.ValueFactory;

final class LeftEdgeBorderFactory implements ValueFactory {

    LeftEdgeBorderFactory() {
    }

    @Override
    public Object create(Object[] args) {
        return new TwoToneBorder(
                (Color) args[0], 
                (Color) args[1], 
                (Color) args[2], 
                (Color) args[3],
                new Insets(0, 4, 0, 0)
        );
    }
}
