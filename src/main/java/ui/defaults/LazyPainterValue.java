/*
 * Supplies a UI default whose painter is built anew by the default painters.
 */
package ui.defaults;

import javax.swing.UIDefaults;

import app.menubar.DefaultPainters;

final class LazyPainterValue implements UIDefaults.ActiveValue {
    @Override
    public Object createValue(final UIDefaults t) {
        return DefaultPainters.getInstance().createPainter();
    }
}
