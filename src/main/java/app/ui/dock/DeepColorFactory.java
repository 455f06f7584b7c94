/*
 * Runs the first argument's Color through ColorUtils.darkenColor and wraps the result as a
 * ColorUIResource; any further arguments are ignored, and a non-Color first argument fails the
 * cast.
 */
package app.ui.dock;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

import app.ui.theme.ValueFactory;
import ui.menu.ColorUtils;

/**
 * Factory for deep color values.
 */
final class DeepColorFactory  implements ValueFactory {
    @Override
    public Object create(Object[] arguments) {
        return new ColorUIResource(ColorUtils.darkenColor((Color) arguments[0]));
    }
}
