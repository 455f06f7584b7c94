/*
 * Progress sink for console runs: it keeps the last progress value, ignores minimum and maximum,
 * and prints each message as its own line to ErrorLogger.out().
 */
package app.porter;

import v.AppLog.ErrorLogger;

final class ConsoleProgress implements ProgressSink
{
	private int _progress;
	
	@Override
	public int getProgress()
	{
		return _progress;
	}
	
	@Override
	public void setProgress(int value)
	{
		_progress = value;
	}
	
	@Override
	public void setMinimum(int value)
	{
	}
	
	@Override
	public void setMaximum(int value)
	{
	}
	
	@Override
	public void setMessage(String value)
	{
		ErrorLogger.out().println(value);
	}
}
