package core.io;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Adds up the sizes of the files written for a project (its diagram images) as they are written,
 * so the whole can be charged to the organization's disk usage afterwards.
 */
public class DiskUsageCounter {
	private final AtomicLong total = new AtomicLong();

	public void add(long size) {
		total.addAndGet(size);
	}

	public long getTotalSize() {
		return total.get();
	}

	public long getValue() {
		return getTotalSize();
	}
}
