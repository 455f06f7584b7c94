package app.file;

import java.util.HashMap;

import app.org.InstanceConfig;

/**
 * Process-wide map from organization-prefixed project id to the most recent version that claimed
 * it. All access is synchronized.
 */
public class ChangeTracker
{
	private static ChangeTracker instance = new ChangeTracker();
	
	private ChangeTracker()
	{
	}
	
	public static ChangeTracker getInstance()
	{
		return instance;
	}
	
	private HashMap<String, TrackedEntry> entries = new HashMap<String, TrackedEntry>();
	
	/**
	 * Returns the other holder's version while a different version claimed the project less than
	 * 30 seconds ago. Otherwise this scope takes over the entry and null is returned. A matching
	 * version always re-claims the entry and refreshes its time.
	 */
	public synchronized Integer putIfChanged(String projectId, int scope)
	{
		String projectScope = buildKey(projectId);
		TrackedEntry entry = entries.get(projectScope);
		if(entry != null && ((entry.timestamp + 30000L) >= System.currentTimeMillis()) && entry.version != scope) {
			return entry.version;
		}
		else {
			entries.put(projectScope, new TrackedEntry(scope));
			return null;
		}
	}
	
	/**
	 * Removes the entry only when it is still held by the given version, so a stale release cannot
	 * drop a newer claim.
	 */
	public synchronized void release(String projectId, int version)
	{
		String projectScope = buildKey(projectId);
		TrackedEntry entry = entries.get(projectScope);
		if(entry != null && entry.version == version) {
			entries.remove(projectScope);
		}		
	}
	
	private String buildKey(String projectId)
	{
		// The key is the default organization id joined directly to the project id, with no
		// separator.
		return InstanceConfig.getDefaultOrganizationId() + projectId;
	}

	/**
	 * Extends the 30-second hold of the matching version. This method is synchronized, like the
	 * others.
	 */
	public synchronized void touch(String projectId, int version)
	{
		TrackedEntry entry = entries.get(buildKey(projectId));
		if(entry != null && entry.version == version) {
			entry.updateTimestamp();
		}		
	}
}
