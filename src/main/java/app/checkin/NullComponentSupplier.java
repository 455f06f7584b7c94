/*
 * A ValueSource that supplies no component: getComponent and getValue both return null.
 */
package app.checkin;

import java.awt.Component;

import core.util.ValueSource;

final class NullComponentSupplier implements ValueSource<Component> {
    @Override
    public Component getComponent() {
        return null;
    }

    @Override
    public Object getValue() {
        return getComponent();
    }
}
