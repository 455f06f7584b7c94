/*
 * Builds a TwoToneBorder from the first four args, each cast to Color, with insets of 1 px on top,
 * left and right and 2 px at the bottom.
 */
package ui.menu;

import java.awt.Color;
import java.awt.Insets;

import app.ui.theme.TwoToneBorder;
import app.ui.theme.ValueFactory;

final class ButtonBorderFactory implements ValueFactory {

    ButtonBorderFactory() {
    }

    @Override
    public Object create(Object[] args) {
        return new TwoToneBorder(
                (Color) args[0], (Color) args[1], 
                (Color) args[2], (Color) args[3],
                new Insets(1, 1, 2, 1)
        );
    }
}
