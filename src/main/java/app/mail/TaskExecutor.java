package app.mail;

import java.util.List;
import java.util.Vector;

/**
 * Queue of runnables run one at a time, in order, on a single worker thread.
 */
public class TaskExecutor {
	
	List<Runnable> pending = new Vector<Runnable>();
	AsyncQueueWorker worker;
	
	public TaskExecutor enqueue(Runnable r) {
		synchronized (pending) {
			pending.add(r);
		}
		return this;
	}
	
	/**
	 * A new worker starts only when none is alive.
	 */
	public void startWorker() {
		if (worker == null || !worker.isAlive()) {
			worker = new AsyncQueueWorker(this);
			worker.start();
		}
	}
	
}
