/*
 * Map-backed accessor for MapBindingDemo. The untyped ag methods a(bean, name) and a(bean, name,
 * value) delegate to readValue and writeValue. Both ignore bean and propertyName and always use
 * the owner map's "value" entry; writes print the old and new value with a seconds.millis
 * timestamp.
 */
package app.binding;

import java.text.SimpleDateFormat;
import java.util.Date;

import s.dh.ag;

final class MapValueBinding implements ag {
    final MapBindingDemo owner;

    MapValueBinding(MapBindingDemo owner) {
        this.owner = owner;
    }

    public Float readValue(Object bean, String propertyName) {
        return this.owner.values.get("value");
    }

    public void writeValue(Object bean, String propertyName, Float value) {
        SimpleDateFormat sdf = new SimpleDateFormat("ss.SSS");
        // Unboxing to float requires the "value" key to be present.
        float oldValue = this.owner.values.get("value");
        System.out.println(sdf.format(new Date()) + " : " + oldValue + " -> " + value);
        this.owner.values.put("value", value);
    }

    @Override
    public Object a(Object bean, String propertyName) {
        return this.readValue(bean, propertyName);
    }

    @Override
    public void a(Object bean, String propertyName, Object value) {
        // A value that is not a Float throws ClassCastException here.
        this.writeValue(bean, propertyName, (Float) value);
    }
}
