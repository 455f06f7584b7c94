/*
 * Like FloatLogger without the timestamp or DelayStep registration: the setter prints the old and
 * new value, and main sleeps three seconds.
 */
package app.binding;

import s.dh.a;

public class PlainFloatLogger {
    private float value;

    public void setValue(float value) {
        System.out.println(this.value + " -> " + value);
        this.value = value;
    }

    public static void main(String[] args) {
        PlainFloatLogger logger = new PlainFloatLogger();
        a watcher = new a(logger);
        watcher.a("value", 0.0f, 1.0f);
        watcher.a();

        try {
            Thread.sleep(3000);
        } catch (Exception ignore) {
        }
    }
}
