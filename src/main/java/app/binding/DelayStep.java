/*
 * Pulse source that makes Trident wait 100 ms between pulses, which slows timeline updates.
 */
package app.binding;

import org.pushingpixels.trident.TridentConfig.PulseSource;

final class DelayStep implements PulseSource {
    @Override
    public void waitUntilNextPulse() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
