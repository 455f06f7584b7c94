/*
 * Builds a border of a one-pixel line in the first argument's color, padded by one empty pixel.
 */
package ui.themed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

import app.ui.theme.ValueFactory;

final class ThemedBorderFactory implements ValueFactory {
    @Override
    public Object create(final Object[] args) {
        // The BorderUIResource wrapper lets a look-and-feel switch replace this border.
        return new BorderUIResource(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder((Color) args[0]), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    }
}
