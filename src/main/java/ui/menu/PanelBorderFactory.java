/*
 * Builds a TwoToneBorder from args[0..3], each cast to Color, with a uniform 2 px inset on every
 * side; fewer than four elements throws ArrayIndexOutOfBoundsException.
 */
package ui.menu;

import java.awt.Color;
import java.awt.Insets;

import app.ui.theme.TwoToneBorder;
import app.ui.theme.ValueFactory;

final class PanelBorderFactory implements ValueFactory {

    PanelBorderFactory() {
    }

    @Override
    public Object create(Object[] args) {
        return new TwoToneBorder(
                (Color) args[0], 
                (Color) args[1], 
                (Color) args[2], 
                (Color) args[3],
                new Insets(2, 2, 2, 2)
        );
    }
}
