/*
 * Checks the debounced refresh dispatcher: asking again for a key returns the same task and moves
 * its run later, and each key has its own pending run. The test reads the single-thread
 * scheduler's queue directly to see what is pending.
 */
package task.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import app.org.InstanceConfig;

/** The debounced project refresh (app.file.RefreshController's dispatcher): one pending run per key, pushed back on each request. */
class ProjectTaskCacheTest {

	@Test
	void repeatedRequestsPushOnePendingRunBack() throws Exception {
		// Instance configuration is set up on a temp directory before any cache or task exists.
		InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
		ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
		try {
			ProjectTaskCache cache = new ProjectTaskCache(scheduler);
			ProjectRefreshTask first = cache.getTask("alpha");
			ScheduledFuture<?> firstRun = first.getFuture();
			// After 300 ms the first future's remaining delay has shrunk, so a larger delay on the
			// new future proves it was scheduled again rather than kept.
			Thread.sleep(300);
			assertSame(first, cache.getTask("alpha"));
			assertNotSame(firstRun, first.getFuture());
			assertTrue(first.getFuture().getDelay(TimeUnit.MILLISECONDS) > firstRun.getDelay(TimeUnit.MILLISECONDS));
			// The replaced future is gone from the queue and the new one is in it: one pending run
			// for "alpha".
			assertFalse(scheduler.getQueue().contains(firstRun));
			assertTrue(scheduler.getQueue().contains(first.getFuture()));
			assertNotSame(first, cache.getTask("beta"));
			// "alpha" and "beta" each hold one pending run, so the queue holds 2.
			assertEquals(2, scheduler.getQueue().size());
		} finally {
			scheduler.shutdownNow();
		}
	}
}
