package app.checkin;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the floating licence manager's renewal threads: named "FloatingLicenseManager-n" and
 * daemons, so a pending renewal never holds up the server's shutdown.
 */
class ExecutorThreadFactory implements ThreadFactory {
	final FloatingLicenseManager owner;
	private final AtomicInteger count = new AtomicInteger();

	ExecutorThreadFactory(FloatingLicenseManager owner) {
		this.owner = owner;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, owner.getClass().getSimpleName() + "-" + count.incrementAndGet());
		t.setDaemon(true);
		return t;
	}
}
