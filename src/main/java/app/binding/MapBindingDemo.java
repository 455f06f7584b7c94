/*
 * Keeps "value" in a map seeded with 50.0f instead of a field. It registers MapValueBinding as the
 * accessor, with 100.0f given to b(), then sleeps one second.
 */
package app.binding;

import java.util.HashMap;
import java.util.Map;

import s.dh.a;

public class MapBindingDemo {
    Map<String, Float> values = new HashMap<String, Float>();

    public static void main(String[] args) {
        MapBindingDemo hehe = new MapBindingDemo();
        a watcher = new a(hehe);
        MapValueBinding binding = new MapValueBinding(hehe);
        // Seeded before registration because MapValueBinding.writeValue unboxes the stored entry,
        // and a missing key would throw NullPointerException there.
        hehe.values.put("value", 50.0f);
        watcher.a(a
                .<Float>a("value")
                .a()
                .b(100.0f)
                .a(binding));
        watcher.a(300L);
        watcher.a();

        try {
            Thread.sleep(1000);
        } catch (Exception ignore) {
        }
    }
}
