/*
 * Wraps a bean in an `a` instance and registers a configuration built from "value", 0.0f, 1.0f and
 * ConsoleChangeListener. It then calls a(300L) and a() on it.
 */
package app.binding;

import s.dh.a;

public class CurrentValueDemo {
    float currentValue; // Zero out of the box

    public static void main(String[] args) {
        CurrentValueDemo bean = new CurrentValueDemo();
        a watcher = new a(bean);
        ConsoleChangeListener handler = new ConsoleChangeListener(bean);
        watcher.a(a
                .<Float>a("value")
                .a(0.0f)
                .b(1.0f)
                .a(handler));
        watcher.a(300L);
        watcher.a();

        // The one-second sleep keeps main running for that long after those calls return.
        try {
            Thread.sleep(1000);
        } catch (Exception ignore) {
        }
    }
}
