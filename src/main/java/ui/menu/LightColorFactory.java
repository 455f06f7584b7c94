/*
 * Wraps ColorUtils.lightenColor of args[0], an 86% blend toward white, in a ColorUIResource so
 * Swing treats it as look-and-feel supplied.
 */
package ui.menu;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import app.ui.theme.ValueFactory;

final class LightColorFactory implements ValueFactory {

    LightColorFactory() {
    }

    @Override
    public Object create(Object[] args) {
        return new ColorUIResource(ColorUtils.lightenColor((Color) args[0]));
    }
}
