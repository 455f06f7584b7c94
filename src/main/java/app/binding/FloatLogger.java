/*
 * Bean whose setter logs the previous and new value with a timestamp. main registers a DelayStep
 * through at.a(), wraps a logger, passes "value", 0.0f and 1.0f, and sleeps three seconds.
 */
package app.binding;

import java.text.SimpleDateFormat;
import java.util.Date;

import s.dh.a;
import s.dh.at;

public class FloatLogger {
    private float value;

    public void setValue(float value) {
        // Minutes and milliseconds only, with seconds left out, such as "14:087".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:SSS");
        System.out.println(sdf.format(new Date()) + " : " + this.value + " -> " + value);
        this.value = value;
    }

    public static void main(String[] args) {
        at.a().a(new DelayStep());

        FloatLogger logger = new FloatLogger();
        a watcher = new a(logger);
        watcher.a("value", 0.0f, 1.0f);
        watcher.a();

        try {
            Thread.sleep(3000);
        } catch (Exception ignore) {
        }
    }
}
