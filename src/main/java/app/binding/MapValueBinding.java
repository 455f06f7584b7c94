/*
 * Trident accessor that points the animated property at the owner's map entry under key "value",
 * ignoring the bean and property name it receives; set logs old and new values.
 */
package app.binding;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.pushingpixels.trident.TimelinePropertyBuilder.PropertyAccessor;

final class MapValueBinding implements PropertyAccessor<Float> {
    final MapBindingDemo owner;

    MapValueBinding(MapBindingDemo owner) {
        this.owner = owner;
    }

    @Override
    public Float get(Object bean, String propertyName) {
        return this.owner.values.get("value");
    }

    @Override
    public void set(Object bean, String propertyName, Float value) {
        SimpleDateFormat sdf = new SimpleDateFormat("ss.SSS");
        // Unboxing throws NullPointerException if the key was never put.
        float oldValue = this.owner.values.get("value");
        System.out.println(sdf.format(new Date()) + " : " + oldValue + " -> " + value);
        this.owner.values.put("value", value);
    }
}
