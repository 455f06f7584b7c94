/*
 * Deletes a cached file and removes its entry from TimedFileCache's schedule map when run.
 */
package app.pelviria;

import java.io.File;

class CacheExpiryTask implements Runnable
{
	private final File f;

	public CacheExpiryTask(File file)
	{
		f = file;
	}

	@Override
	public void run()
	{
		TimedFileCache.scheduled.remove(f);
		core.io.FileCopier.delete(f);
	}


}
