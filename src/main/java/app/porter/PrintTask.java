/*
 * Prints its fixed message as one line to ErrorLogger.out() each time it runs; RepositoryPorter
 * hands one over as the completion callback.
 */
package app.porter;

import v.AppLog.ErrorLogger;

final class PrintTask implements Runnable
{
	final String message;
	
	PrintTask(String message)
	{
		this.message = message;
	}
	
	public void run()
	{
		ErrorLogger.out().println(message);
	}
    
}
