package app.laf;

import java.awt.Toolkit;

import javax.swing.UIDefaults;

import app.ui.theme.ValueFactory;

/**
 * A defaults value made when it is read: each desktop property of the toolkit (or, where the
 * toolkit has none, the fallback value at the same index) is handed to the factory, whose result
 * (a border) is the value.
 */
public class Bevel3DBorder implements UIDefaults.ActiveValue {

    private final String[] desktopKeys;
    private final Object[] fallbacks;
    private final Toolkit toolkit;
    private final ValueFactory factory;

    public Bevel3DBorder(String[] desktopKeys, Object[] fallbacks, Toolkit toolkit, ValueFactory factory) {
        this.desktopKeys = desktopKeys;
        this.fallbacks = fallbacks;
        this.toolkit = toolkit;
        this.factory = factory;
    }

    @Override
    public Object createValue(UIDefaults table) {
        Object[] values = new Object[desktopKeys.length];
        for (int i = 0; i < values.length; i++) {
            Object value = toolkit.getDesktopProperty(desktopKeys[i]);
            values[i] = value != null ? value : fallbacks[i];
        }
        return factory.create(values);
    }
}
