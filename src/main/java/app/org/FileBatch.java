package app.org;

import java.util.ArrayList;
import java.util.List;

/**
 * The sizes of the files a repository change touches, and the file work that must wait until the
 * database change behind it is committed: the work is added as it is found, and run in order by
 * executeAll once the transaction is through.
 */
public class FileBatch {
	private final long totalBytes;
	private final long transferredBytes;
	private final List<Runnable> actions = new ArrayList<Runnable>();

	public FileBatch(long totalBytes, long transferredBytes) {
		this.totalBytes = totalBytes;
		this.transferredBytes = transferredBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getTransferredBytes() {
		return transferredBytes;
	}

	public void add(Runnable action) {
		actions.add(action);
	}

	/** Runs the held work once, in the order it was added. */
	public void executeAll() {
		List<Runnable> todo = new ArrayList<Runnable>(actions);
		actions.clear();
		for (Runnable action : todo) {
			action.run();
		}
	}
}
