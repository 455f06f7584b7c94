/*
 * Wraps ColorUtils.mediumColor of args[0], a 78% blend toward white, in a ColorUIResource so Swing
 * treats it as look-and-feel supplied.
 */
package ui.menu;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import app.ui.theme.ValueFactory;

final class MidColorFactory implements ValueFactory {

    MidColorFactory() {
    }

    @Override
    public Object create(Object[] args) {
        return new ColorUIResource(ColorUtils.mediumColor((Color) args[0]));
    }
}
