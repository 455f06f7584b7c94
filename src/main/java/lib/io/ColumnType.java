package lib.io;

/**
 * Totals the bytes that file operations add (positive) or free (negative), so the net change can
 * be charged as disk usage.
 */
public class ColumnType {

	private long total;

	public synchronized void add(long bytes) {
		total += bytes;
	}

	public synchronized long getTotalSize() {
		return total;
	}

	public long getValue() {
		return getTotalSize();
	}
}
