/*
 * Trident setter callback that logs each interpolated Float beside the owner's previous value with
 * a seconds.milliseconds stamp, then stores it.
 */
package app.binding;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.pushingpixels.trident.TimelinePropertyBuilder.PropertySetter;

final class ConsoleChangeListener implements PropertySetter<Float> {
    final CurrentValueDemo owner;

    ConsoleChangeListener(CurrentValueDemo owner) {
        this.owner = owner;
    }

    @Override
    public void set(Object bean, String propertyName, Float newValue) {
        SimpleDateFormat sdf = new SimpleDateFormat("ss.SSS");
        float oldValue = this.owner.currentValue;
        System.out.println(sdf.format(new Date()) + " : " + oldValue + " -> " + newValue);
        this.owner.currentValue = newValue;
    }
}
