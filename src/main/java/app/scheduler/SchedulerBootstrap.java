package app.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for the modelling engine's scheduler start: start creates its scheduling thread (a
 * daemon), once.
 */
public class SchedulerBootstrap {
	private static ScheduledExecutorService scheduler;

	public static synchronized void start() {
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "SchedulerBootstrap");
				t.setDaemon(true);
				return t;
			});
		}
	}
}
