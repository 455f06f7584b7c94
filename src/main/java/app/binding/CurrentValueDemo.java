/*
 * Animates a float from 0 to 1 over 300 ms, sending every update through ConsoleChangeListener
 * instead of a bean setter, so this class needs no setValue.
 */
package app.binding;

import org.pushingpixels.trident.Timeline;

public class CurrentValueDemo {
    float currentValue; // Zero out of the box

    public static void main(String[] args) {
        CurrentValueDemo bean = new CurrentValueDemo();
        Timeline watcher = new Timeline(bean);
        ConsoleChangeListener handler = new ConsoleChangeListener(bean);
        watcher.addPropertyToInterpolate(Timeline
                .<Float>property("value")
                .from(0.0f)
                .to(1.0f)
                .setWith(handler));
        watcher.setDuration(300L);
        watcher.play();

        // play() returns at once, so this sleep keeps main from ending before the run finishes.
        try {
            Thread.sleep(1000);
        } catch (Exception ignore) {
        }
    }
}
