package app.pelviria;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import app.org.TaskScheduler;

public class TimedFileCache
{
	/**
	 * Thirty minutes: 30 × 60 × 1000 = 1,800,000 ms.
	 */
	public static final long EXPIRY_MILLIS = 30 * 60 * 1000;

	/**
	 * Hashtable synchronizes each call; scheduleExpiry is synchronized so its get and put are
	 * atomic together.
	 */
	static Map<File, ScheduledFuture<?>> scheduled = new Hashtable<File, ScheduledFuture<?>>();

	/**
	 * Restarts the deletion timer for file. If the pending task cannot be cancelled, the old
	 * schedule is kept and no new one is made.
	 */
	public static synchronized void scheduleExpiry(File file)
	{
		ScheduledFuture f;
		if ((f = scheduled.get(file)) != null)
		{
			if (!TaskScheduler.getInstance().cancel((Runnable)f))
			{
				return;
			}
		}
		f = TaskScheduler.getInstance().schedule(new CacheExpiryTask(file), EXPIRY_MILLIS);
		scheduled.put(file, f);
	}
}
