/*
 * Interpolates "value" from 0 to 1 with Trident's default duration and pulse, reaching the field
 * through the public setValue, which prints each old-to-new change.
 */
package app.binding;

import org.pushingpixels.trident.Timeline;

public class PlainFloatLogger {
    private float value;

    public void setValue(float value) {
        System.out.println(this.value + " -> " + value);
        this.value = value;
    }

    public static void main(String[] args) {
        PlainFloatLogger logger = new PlainFloatLogger();
        Timeline watcher = new Timeline(logger);
        watcher.addPropertyToInterpolate("value", 0.0f, 1.0f);
        watcher.play();

        try {
            Thread.sleep(3000);
        } catch (Exception ignore) {
        }
    }
}
