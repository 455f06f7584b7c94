/*
 * Pauses the calling thread 100 milliseconds and prints the stack trace if interrupted.
 */
package app.binding;

import s.dh.az;

final class DelayStep implements az {
    @Override
    public void a() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
