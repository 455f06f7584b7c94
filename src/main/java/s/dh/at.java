/*
 * Drives every playing timeline from one shared instance. play adds a timeline to a list and
 * starts the thread on first use. The thread's loop waits for each pulse, copies the list under
 * the lock, advances each timeline with one common time, and removes those that report they have
 * ended.
 */
package s.dh;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline engine: one daemon thread that, once per pulse, advances every playing timeline.
 */
public final class at {
    private static final at INSTANCE = new at();

    private final List<a> playing = new ArrayList<a>();
    /**
     * The default pulse sleeps 40 ms, about 25 pulses a second; volatile so that the loop sees a
     * replacement made from another thread.
     */
    private volatile az pulse = new az() {
        public void a() {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    };
    private Thread thread;

    private at() {
    }

    public static at a() {
        return INSTANCE;
    }

    /** Replaces the pulse source; applies from the next pulse. */
    public void a(az pulseSource) {
        this.pulse = pulseSource;
    }

    synchronized void play(a timeline) {
        if (!playing.contains(timeline)) {
            playing.add(timeline);
        }
        if (thread == null) {
            // Started once and never stopped; as a daemon thread it does not keep the JVM running.
            thread = new Thread(this::loop, "timeline");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void loop() {
        while (true) {
            pulse.a();
            List<a> now;
            synchronized (this) {
                // The copy lets play add timelines during a pass without the loop holding the lock
                // through every pulse.
                now = new ArrayList<a>(playing);
            }
            long time = System.currentTimeMillis();
            for (a timeline : now) {
                if (timeline.pulse(time)) {
                    synchronized (this) {
                        playing.remove(timeline);
                    }
                }
            }
        }
    }
}
