/*
 * Wraps ColorUtils.darkenColor of args[0], a 67% blend toward white, in a ColorUIResource so Swing
 * treats it as look-and-feel supplied.
 */
package ui.menu;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import app.ui.theme.ValueFactory;

final class DarkColorFactory implements ValueFactory {

    DarkColorFactory() {
    }

    @Override
    public Object create(Object[] args) {
        return new ColorUIResource(ColorUtils.darkenColor((Color) args[0]));
    }
}
