package core.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the modelling engine's background work queue: start gives it its worker threads
 * (daemons), once.
 */
public class QueueManager {
	private static final QueueManager instance = new QueueManager();
	private ExecutorService workers;

	public static QueueManager getInstance() {
		return instance;
	}

	public synchronized void start(int threads) {
		if (workers == null) {
			workers = Executors.newFixedThreadPool(threads, r -> {
				Thread t = new Thread(r, "QueueManager");
				t.setDaemon(true);
				return t;
			});
		}
	}
}
