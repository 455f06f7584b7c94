/*
 * Holds a version number and the time it was last stamped; the time is set on creation and renewed
 * by updateTimestamp.
 */
package app.file;

class TrackedEntry
{
	long timestamp;
	int version;
	
	public TrackedEntry(int version)
	{
		this.version = version;
		updateTimestamp();
	}
	
	public void updateTimestamp()
	{
		timestamp = System.currentTimeMillis();
	}
}
