/*
 * Animates this bean's "value" from 0 to 1 after swapping the global pulse source for DelayStep,
 * so updates arrive about every 100 ms; setValue logs each step with a minutes:milliseconds stamp.
 */
package app.binding;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.TridentConfig;

public class FloatLogger {
    private float value;

    public void setValue(float value) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:SSS");
        System.out.println(sdf.format(new Date()) + " : " + this.value + " -> " + value);
        this.value = value;
    }

    public static void main(String[] args) {
        TridentConfig.getInstance().setPulseSource(new DelayStep());

        FloatLogger logger = new FloatLogger();
        Timeline watcher = new Timeline(logger);
        // With no builder, Trident reaches the field by name through the public setValue method.
        watcher.addPropertyToInterpolate("value", 0.0f, 1.0f);
        watcher.play();

        try {
            Thread.sleep(3000);
        } catch (Exception ignore) {
        }
    }
}
