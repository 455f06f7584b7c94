/*
 * Animates a HashMap entry rather than a field: MapValueBinding reads and writes key "value",
 * which the timeline moves from its current 50 to 100 over 300 ms.
 */
package app.binding;

import java.util.HashMap;
import java.util.Map;

import org.pushingpixels.trident.Timeline;

public class MapBindingDemo {
    Map<String, Float> values = new HashMap<String, Float>();

    public static void main(String[] args) {
        MapBindingDemo demo = new MapBindingDemo();
        Timeline watcher = new Timeline(demo);
        MapValueBinding binding = new MapValueBinding(demo);
        // Must be seeded before play(), because fromCurrent takes its start value from the
        // accessor's get.
        demo.values.put("value", 50.0f);
        watcher.addPropertyToInterpolate(Timeline
                .<Float>property("value")
                .fromCurrent()
                .to(100.0f)
                .accessWith(binding));
        watcher.setDuration(300L);
        watcher.play();

        try {
            Thread.sleep(1000);
        } catch (Exception ignore) {
        }
    }
}
