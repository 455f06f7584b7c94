package ui.defaults;

import javax.swing.UIDefaults;

/**
 * The painter is created on each lookup, not cached in the defaults table.
 */
final class LazyPainterValue implements UIDefaults.ActiveValue {
    @Override
    public Object createValue(final UIDefaults t) {
        return ProfileManager.getInstance().createPainter();
    }
}
