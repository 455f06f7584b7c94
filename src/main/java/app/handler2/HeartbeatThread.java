/*
 * The thread starts itself from its constructor. Until shutdown it waits up to 60 seconds at a
 * time and then writes and flushes one zero byte. A caller must call shutdown before writing its
 * own data to the stream, so the two byte sources never interleave, and then call finish or close
 * to append the 8-byte trailer.
 */
package app.handler2;

import java.io.IOException;
import java.io.OutputStream;

import v.AppLog.ErrorLogger;

/**
 * Keeps a long-running response alive by writing a single zero byte every minute.
 * When done, {@link #finish()} writes the number of keep-alive bytes sent, and
 * {@link #close()} writes -1 instead.
 */
public class HeartbeatThread extends Thread
{
	private OutputStream _out;
	/**
	 * It is volatile so that run sees the write made in shutdown, including the check made outside
	 * the synchronized block.
	 */
	private volatile boolean _closed;
	private long _bytesSent;
	
	public HeartbeatThread(OutputStream out)
	{
		_closed = false;
		_bytesSent = 0;
		
		_out = out;
		start();
	}
	
	@Override
	public void run()
	{
		while(true)
		{
			synchronized(this)
			{
				if(_closed)
					return;
				
				// wait releases the monitor, so notify from shutdown wakes the thread early; after
				// waking, _closed is checked again.
				try
				{ wait(60000); }
				catch(InterruptedException x)
				{ ErrorLogger.log(x); }
			}
			
			// This second check covers a shutdown that arrives during the wait; without it, one
			// more zero byte would follow the shutdown.
			if(_closed)
				return;
			
			try
			{ _out.write(0); ++_bytesSent; _out.flush(); }
			catch(IOException x)
			{
				ErrorLogger.log(x);
				// A write failure ends the thread, so no more heartbeats are sent.
				break;
			}
		}
	}
	
	public void shutdown()
	{
		_closed = true;
		synchronized(this)
		{ notify(); }
		
		// Polls every 100 ms until run has returned, so after shutdown returns no heartbeat byte
		// can be written.
		while(isAlive())
		{
			try
			{ sleep(100); }
			catch(InterruptedException x)
			{ ErrorLogger.log(x); }
		}
	}
	
	// big-endian
	private void writeLong(long l) throws IOException
	{
		// For example, l = 3 gives 00 00 00 00 00 00 00 03, and -1 gives eight 0xFF bytes.
		byte[] b = new byte[8];
		b[0] = (byte)(l >>> 56);
		b[1] = (byte)(l >>> 48);
		b[2] = (byte)(l >>> 40);
		b[3] = (byte)(l >>> 32);
		b[4] = (byte)(l >>> 24);
		b[5] = (byte)(l >>> 16);
		b[6] = (byte)(l >>> 8);
		b[7] = (byte)(l >>> 0);
		_out.write(b, 0, b.length);
	}
	
	public void finish() throws IOException
	{
		writeLong(_bytesSent);
		_out.close();
	}
	
	public void close() throws IOException
	{
		shutdown();
		try
		{ writeLong(-1); }
		catch(IOException e)
		{ ErrorLogger.log(e); }
		_out.close();
	}
}
