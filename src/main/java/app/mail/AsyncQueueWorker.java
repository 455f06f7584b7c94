/*
 * Runs the owner's pending tasks in order on its own thread, clearing owner.worker and exiting
 * once the list empties.
 */
package app.mail;

class AsyncQueueWorker extends Thread {

	final TaskExecutor owner;

	AsyncQueueWorker(TaskExecutor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		while (true) {
			Runnable r;
			synchronized (owner.pending) {
				if (owner.pending.isEmpty()) {
					owner.worker = null;
					break;
				}
				r = owner.pending.remove(0);
			}
			r.run();
		}
	}
}
