package app.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.org.InstanceConfig;
import app.org.NamedThreadFactory;
import app.profile.Frame2;
import app.profile.Mode;
import app.profile.Settings;
import app.profile.Slot;
import app.profile.Track;
import app.teamwork.FileCache;
import task.cache.ProjectTaskCache;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

/**
 * Keeps the registered servers and their heartbeat times.
 * Uses a memory map and a file cache shared between processes.
 */
public class RefreshController {
	
	private FileCache<Settings> sessionCache;
	private HashMap<String, Settings> serversByHash;
	/**
	 * A single thread, so tasks scheduled here never overlap one another.
	 */
	private ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1, new NamedThreadFactory());
	private ProjectTaskCache dispatcher = new ProjectTaskCache(scheduler);

	/** Shared controller instance */
	private static RefreshController instance;

	public static void initialize() {
		// This check is not synchronized, so two threads calling at the same time could each build
		// a controller.
		if (instance == null) {
			ErrorLogger.info("initialize RefreshController....");
			instance = new RefreshController();
		}
	}

	public static RefreshController getInstance() {
		return instance;
	}
	
	public static void shutdown() {
		if (getInstance() != null) {
			// Stops the single heartbeat thread at once; tasks already queued are dropped. A later
			// initialize does nothing, because the instance stays set.
			getInstance().scheduler.shutdownNow();
		}
	}

	
	/** Creates the controller with its memory map and file cache */
	public RefreshController() {
		this.serversByHash = new HashMap<>();
		sessionCache = FileCache.create(Settings.class, "uexceler", new ServerKeyAdapter(this));
	}
	
	public ScheduledThreadPoolExecutor getScheduler() {
		return scheduler;
	}

	/** Add a new server and return it */
	public Settings addServer(int mode, String name, TimeZone timezone) {

		Settings server = new Settings();
		server.configure(IdGenerator.generate(), name, mode, timezone);
		server.setChannel(InstanceConfig.getDefaultOrganizationId());
		// A new server starts its expiry window from its creation time.
		server.setTimeoutMs(System.currentTimeMillis());
		

		// serversByHash is a plain HashMap, so every read and write of it goes through this lock,
		// including the reload in syncFromCache.
		synchronized(serversByHash) {
			// Sync from file cache written by other processes
			syncFromCache();
			serversByHash.put(server.getName(), server);
		}

		return server;
	}
	
	/** Sync to file cache for other processes */
	public void persist() {
		if (sessionCache != null) {
			// Only servers that have not expired are written, so expired entries drop out of the
			// shared file even if they are still in the map.
			sessionCache.store(getLiveServers());
		}
	}

	/** Get all servers that have not expired */
	private Settings[] getLiveServers() {

		Settings[] servers;
		long now = System.currentTimeMillis();
		List<Settings> validLevels = null;
		
		synchronized(serversByHash) {
			// The snapshot is copied under the lock so that the expiry filter below can run
			// without holding it.
			servers  = serversByHash.values().toArray(new Settings[serversByHash.size()]);
		}
		
		validLevels = new ArrayList<>();
		for (Settings server : servers) {
			// Live while now is before the last heartbeat plus the retry limit in seconds; for
			// example, a timeout of 10000 ms and a limit of 30 keep the entry until 40000 ms. The
			// product is computed in int arithmetic before widening, so a limit above about 2.1
			// million seconds overflows.
			if (now < server.getTimeoutMs() + server.getRetryLimit() * 1000) {
				validLevels.add(server);
			}
		}
		
		return validLevels.toArray(new Settings[validLevels.size()]);
	}

	/** Synchronize the servers from file level cache */
	private void syncFromCache() {
		if (sessionCache != null) {
			// Only entries of the default organization are loaded, so servers from other
			// organizations never come into the map through this path.
			List<Settings> servers = sessionCache.load(InstanceConfig.getDefaultOrganizationId());
			if (servers != null) {
				for (Settings server : servers) {
					serversByHash.put(server.getName(), server);
				}
			}
		}
	}

	/** Remove expired servers and return the valid servers in current organization */
	public Settings[] purgeAndGetServers() {

		Settings[] servers = null;
		int organizationId = InstanceConfig.getDefaultOrganizationId();
		long now = System.currentTimeMillis();
		List<Settings> outs = null;

		synchronized(serversByHash) {

			// Sync from file level cache
			syncFromCache();
			servers = serversByHash.values().toArray(new Settings[serversByHash.size()]);
		}
		
		outs = new ArrayList<>();
		for (Settings server : servers) {

			// This is the exact negation of the live test in getLiveServers, so an entry is either
			// returned by one or purged by the other and never both.
			if (now >= server.getTimeoutMs() + server.getRetryLimit() * 1000) {
				// removeServer takes the lock again and reloads the file cache, so the removal
				// happens outside the snapshot; an entry reloaded from the file cache after this
				// may be purged again on the next call.
				removeServer(server.getName());
			} else if (organizationId == server.getChannel()) {
				outs.add(server);
			}
		}

		return outs.toArray(new Settings[outs.size()]);
	}

	/** Return valid servers of same name and same type in current organization */
	public Settings[] getServersByNameAndType(String name, int type) {

		// Every lookup purges expired entries first, so the result holds only live servers of the
		// current organization.
		Settings[] servers = purgeAndGetServers();
		List<Settings> outs = new ArrayList<>();
		for (Settings hb : servers) {
			Track server = hb.getTrack();
			if (server != null) {
				// Matches on the track name, not the map key. Servers without a track never match.
				if (server.getName().equals(name) && hb.getState() == type) {
					outs.add(hb);
				}
			}
		}

		return outs.toArray(new Settings[outs.size()]);
	}
	
	/** Return valid servers of same level */
	public Settings[] getServersByType(int level) {
		
		// Unlike the by-name lookups, this one does not check for a track.
		Settings[] servers = purgeAndGetServers();
		List<Settings> outs = new ArrayList<>();
		for (Settings hb : servers) {
			if (hb.getLevel() == level) {
				outs.add(hb);
			}
		}
		
		return outs.toArray(new Settings[outs.size()]);
	}
	
	/** Return valid servers of same name in current organization */
	public Settings[] getServersByName(String name) {
		
		Settings[] servers = purgeAndGetServers();
		List<Settings> outs = new ArrayList<>();
		for (Settings hb : servers) {
			Track server = hb.getTrack();
			if (server != null) {
				if (server.getName().equals(name)) {
					outs.add(hb);
				}
			}
		}
		
		return outs.toArray(new Settings[outs.size()]);
	}
	
	/** Remove a server from the controller */
	public void removeServer(String hash) {
		
		synchronized(serversByHash) {
			syncFromCache();
			serversByHash.remove(hash);
		}
	}
	
	/** Return server of given hash and refresh its heartbeat time */
	public Settings getServerByHash(String hash) {
		
		Settings server = null;
		
		synchronized(serversByHash) {
			syncFromCache();
			server = serversByHash.get(hash);
		}
		
		if (server != null) {
			// A successful lookup counts as a heartbeat and restarts the expiry window for this
			// server.
			server.setTimeoutMs(System.currentTimeMillis());
		} else {
			ErrorLogger.warn("Cannot find server hash from client #" + hash);
		}
		
		return server;
	}

	//	 Server updates
	
	/** Set the use-case statement mark of servers in state 1, mark the others compact */
	public void updateTimeout(String serverName, long timeout) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getState() == 1) {
				server.setUseCaseStatementTimestamp(timeout);
			} else {
				server.setCompact(true);
			}
		}
	}
	
	/** Flag all servers except for the source */
	public void markOthersFlagged(String serverName, String serverHash) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			// The source is skipped by comparing its map key, the server name, with serverHash.
			if (!server.getName().equals(serverHash)) {
				if (server.getState() == 1) {
					server.setLoaded(true);
				} else {
					server.setCompact(true);
				}
			}
		}
	}
	
	/** Set the use-case mark and, if hurried, focus or compact the servers */
	public void refreshServers(String serverName, long referenceTime, boolean hurry) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			// Flag last update time
			server.setUseCaseTimestamp(referenceTime);
			if (hurry) {
				if (server.getState() == 4 || 
				(server.getState() == 5 && server.getMode() != null && server.getMode().isFlagged())) {
					server.setFocused(true);
				} else {
					server.setCompact(true);
				}
				// A server that has a sequence is focused even if the state branch above marked it
				// compact, so it can end up with both flags.
				if (server.getSequence() != null) {
					server.setFocused(true);
				}
			}
		}
	}
	
	/** Update the servers for a change in the given slot */
	public void applyGroupUpdate(String serverName, int cluster, boolean kill, long now, String exclude) {
		
		if (kill) {
			Settings[] servers = getServersByName(serverName);
			for (Settings server : servers) {
				server.setUseCaseTimestamp(now);
				if (server.getState() == 3) {
					server.setQueueDepth(now);
				}
				// The excluded server still gets the update time and group time set above; only
				// the hiding and focusing below are skipped.
				if (server.getName().equals(exclude)) {
					continue;
				}
				Slot slot = server.getSlot();
				if (slot != null && slot.getIndex() == cluster) {
					server.setHidden(true);
				}
				if (server.getState() == 4) {
					server.setFocused(true);
				}
			}
		} else {
			Settings[] servers = getServersByName(serverName);
			for (Settings server : servers) {
				if (server.getName().equals(exclude)) {
					continue;
				}
				boolean flagged = false;
				if (server.getState() == 3) {
					server.setQueueDepth(now);
					Slot slot = server.getSlot();
					if (slot != null && slot.getIndex() == cluster) {
						flagged = true;
						server.setHidden(true);
					}
				}
				if (!flagged) {
					server.setCompact(true);
				}
			}
		}
	}
	
	/** Mark all servers except the source as deleted */
	public void applyTypeUpdate(String serverName, int cluster, String exclude) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(exclude)) {
				continue;
			}
			server.setDeleted(true);
			Slot slot = server.getSlot();
			if (slot != null && slot.getIndex() == cluster) {
				server.setHidden(true);
			}

			if (server.getState() == 3) {
				server.setVisible(true);
			}
		}
	}
	
	/** Flush all servers, selecting those of the given active slot */
	public void applyIntegerUpdate(String serverName, Integer index, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			if (server.getState() == 4 || 
			(server.getState() == 5 && server.getMode() != null && server.getMode().isFlagged())) {
				server.setFocused(true);
			} else {
				server.setCompact(true);
			}
		}

		// When an index is given, servers not in state 3 or whose slot does not match are marked
		// compact a second time, on top of the first loop.
		if (index != null) {
			for (Settings server : servers) {

				if (server.getName().equals(serverHash)) {
					continue;
				}
				
				boolean flagged = false;
				if (server.getState() == 3) {
					Slot slot = server.getSlot();
					if (slot != null && slot.getIndex() == index && slot.isActive()) {
						server.setSelected(true);
						flagged = true;
					}
				}
				if (!flagged) {
					server.setCompact(true);
				}
			}
		}
	}
	
	/** Focus the servers matching the given sequence and select those of the given active slot */
	public void applyHandlerUpdate(String serverName, int sequence, Integer index, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			
			if (server.getState() == 4 ||
			(server.getState() == 5 && server.getMode() != null && server.getMode().isFlagged())) {
				server.setFocused(true);
				Frame2 frame = server.getFrame();
				if (frame != null && frame.getSequence() == sequence) {
					server.setExpanded(true);
				}
			} else {
				server.setCompact(true);
			}
			
			if (server.getSequence() != null) {
				List<Integer> invocationIds = server.getSequence().getValues();
				// A server whose sequence holds the id is focused even when the state check above
				// marked it compact.
				if (invocationIds.contains(sequence)) {
					server.setFocused(true);
				}
			}
		}

		if (index != null) {
			// This second lookup runs the purge again, and it does not skip the source server.
			for (Settings server : getServersByNameAndType(serverName, 3)) {
				Slot slot = server.getSlot();
				if (slot != null && slot.getIndex() == index && slot.isActive()) {
					server.setSelected(true);
				}
			}
		}
	}
	
	/** Signal all servers except the source, and set the use-case user story mark on the given active slot */
	public void applyLargeUpdate(String serverName, int sequence, Integer index, long limit, 
			String serverHash, boolean changed, boolean inLargeSize) {

		if (changed) {
			// A refresh of the servers' user story hashes is scheduled (a pending one is pushed
			// back) before the servers are updated.
			dispatcher.getTask(serverName);
		}

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {

			if (server.getName().equals(serverHash)) {
				continue;
			}
			
			if (server.getState() == 4 ||
				server.getState() == 5) {
				Frame2 frame = server.getFrame();
				if (frame != null && frame.getSequence() == sequence) {
					server.setExpanded(true);
				} else if (inLargeSize || !changed) {
					server.setCompact(true);
				} else {
					// Assumes every server in state 4 or 5 has a track; a null track here throws.
					if (server.getTrack().getPriority() != null) {
						server.setCompact(true);
					}
				}
			} else {
				server.setCompact(true);
			}
		}

		if (index != null) {
			for (Settings server : getServersByNameAndType(serverName, 3)) {
				Slot slot = server.getSlot();
				if (slot != null && slot.getIndex() == index && slot.isActive()) {
					server.setUseCaseUserStoryTimestamp(limit);
				}
			}
		}
	}

	/** Set the sprint basics mark on all servers except the source (and the sprint mark in state 5) */
	public void applyTimeoutUpdate(String serverName, long deactivateTime, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			server.setSprintBasicTimestamp(deactivateTime);
			if (server.getState() == 5) {
				server.setSprintTimestamp(deactivateTime);
			} else {
				server.setCompact(true);
			}
		}
	}

	/** Same as applyFullUpdate without expiry */
	public void applyFlaggedUpdate(String serverName, int priority, boolean added, boolean resume, long timeout, String serverHash) {
		// expired is fixed to false, so matching servers in state 5 take the timeout as their
		// expiry instead of being paused.
		applyFullUpdate(serverName, priority, added, resume, false, timeout, serverHash);
	}
	
	/** Update all servers except the source for the given mode level */
	public void applyFullUpdate(String serverName, int level, boolean added, boolean resume, boolean expired, 
			long timeout, String serverHash) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			
			boolean isMatch = false;
			if (added) {
				server.setSprintBasicTimestamp(timeout);
				if (server.getState() == 5) {
					if (expired) {
						server.setPaused(true);
						server.setValid(true);
					} else {
						server.setSprintTimestamp(timeout);
					}
					isMatch = true;
				}
				else if (server.getState() == 4) {
					// Assumes a track is present on state 4 servers when expired is set.
					if (expired && server.getTrack().getWeight() == 1) {
						server.setFocused(true);
					}
				}
			}
			Mode mode = server.getMode();
			// The mode level check runs whether or not added is set.
			if (mode != null && mode.getLevel() == level) {
				server.mergeFlags(true, resume);
				isMatch = true;
			}
			if (!isMatch) { 
				server.setCompact(true);
			}
		}
	}
	
	/** Set the reference mark on servers whose frame matches the given sequence */
	public void applyTypeHandlerTimeout(String serverName, int sequence, long runLimit) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			boolean isLocked = false;
			if (server.getState() == 4) {
				Frame2 frame = server.getFrame();
				if (frame != null && frame.getSequence()  == sequence) {
					server.setReadCount(runLimit);
					isLocked = true;
				}
			}
			if (!isLocked) { 
				server.setCompact(true);
			}
		}
	}
	
	/** Focus the servers whose codes contain the given code but not the excluded one */
	public void applyShortUpdate(String serverName, short priority, short negative, String serverHash) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			if (server.getState() == 4) {
				// A server in state 4 or in a flagged state 5 is focused only when its codes
				// contain priority and do not contain negative.
				short[] monitors = server.getTrack().getCodes();
				if (monitors != null && containsAnyShort(monitors, priority) && !containsAnyShort(monitors, negative)) {
					server.setFocused(true);
				}
			}
			else if (server.getState() == 5 &&
				server.getMode() != null && server.getMode().isFlagged()) {
				short[] monitors = server.getTrack().getCodes();
				if (monitors != null && containsAnyShort(monitors, priority) && !containsAnyShort(monitors, negative)) {
					server.setFocused(true);
				}
			}
		}
	}
	
	/** Focus the active servers, select matching slots and compact the rest */
	public void applyArrayUpdate(String serverName, int level, int[] old, List<Integer> clusters, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			boolean isFlagged = false;
			if (server.getState() == 4 ||
				(server.getState() == 5 && server.getMode() != null && server.getMode().getLevel() == level && 
				server.getMode().isFlagged())) { 
				isFlagged = true;
				server.setFocused(true);
				if (server.getFrame() != null && old != null) {
					for (int oe : old) {
						if  (oe == server.getFrame().getSequence()) {
							server.setExpanded(true);
							break;
						}
					}
				}
			}
			
			// Select the server if its active slot is one of the given ones
			if (server.getState() == 3) {
				Slot slot = server.getSlot();
				// Throws if clusters is null and a state 3 server has a slot.
				if (slot != null && clusters.contains(slot.getIndex()) && slot.isActive()) {
					server.setSelected(true);
				}
			}
			if (!isFlagged) { 
				server.setCompact(true);
			}
		}
	}
	
	/** Focus the active servers whose offsets contain any of the given ids */
	public void applyIdsUpdate(String serverName, int[] old, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			if (server.getState() == 4 ||
				(server.getState() == 5 && server.getMode() != null && server.getMode().isFlagged())) {
				// old may be null or empty; containsAnyId then returns false and nothing is
				// focused.
				int[] indexes = server.getTrack().getOffsets();
				if (indexes != null && containsAnyId(indexes, old)) { 
					server.setFocused(true);
				}
			}
		}
	}

	/** Focus the active servers whose indices contain any of the given ids */
	public void applyIdsFilter(String serverName, int[] old, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			if (server.getState() == 4 ||
				(server.getState() == 5 && server.getMode() != null && server.getMode().isFlagged())) {
				int[] indexes = server.getTrack().getIndices();
				if (indexes != null && containsAnyId(indexes, old)) { 
					server.setFocused(true);
				}
			}
		}
	}
	
	/** Set the log mark on servers in state 4, mark the others compact */
	public void applyQuotaUpdate(String serverName, long now) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getState() == 4) {
				server.setAckCount(now);
			} else {
				server.setCompact(true);
			}
		}
	}
	
	/** Mark the logs of servers in state 4 for a full reload, mark the others compact */
	public void markRunningPending(String serverName) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getState() == 4) {
				server.setDirty(true);
			} else {
				server.setCompact(true);
			}
		}
	}
	
	/** Mark servers whose mode matches the given level and is primary as started */
	public void applyKindUpdate(String serverName, int completed, String serverHash) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			boolean isMatch = false;
			if (server.getState() == 5) {
				Mode mode = server.getMode();
				if (mode != null && mode.getLevel() == completed && mode.isPrimary()) {
					server.setStarted(true);
					isMatch = true;
				}
			}
			if (!isMatch) { 
				server.setCompact(true);
			}
		}
	}
	
	/** Mark all servers except the source as stopped */
	public void applyCloseUpdate(String serverName, int level, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			server.setStopped(true);
			if (server.getState() == 5) {
				server.setPaused(true);
				Mode mode = server.getMode();
				if (mode != null && mode.getLevel() == level) {
					server.mergeFlags(true, true);
				}
			}
		}
	}
	
	/** Set the status mark on all servers of given name */
	public void setServersLong(String serverName, long now) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setStatusTimestamp(now);
		}
	}
	
	/** Same as markOthersStale */
	public void markOthersStaleDelegate(String serverName, String serverHash) {
		
		markOthersStale(serverName, serverHash);
	}
	
	/** Mark all servers except the source as attached */
	public void markOthersStale(String serverName, String serverHash) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (!server.getName().equals(serverHash)) {
				server.setAttached(true);
			}
		}
	}
	
	/** Set the tag mark on all servers of given name */
	public void updateAllLong(String serverName, int priority, long now) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setTagTimestamp(now);
		}
	}
	
	/** Set the tagged value enum mark on all servers of given name */
	public void setServersTimeout(String serverName, long timeout) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setEnumTimestamp(timeout);
		}
	}
	
	/** Pin all servers of given name in state 2 */
	public void resetType2Servers(String serverName) {
		
		for (Settings server : getServersByNameAndType(serverName, 2)) {
			server.setPinned(true);
		}
	}
	
	/** Mark all servers except the source as waiting */
	public void markOthersDone(String serverName, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			server.setWaiting(true);
		}
	}
	
	/** Mark servers whose frame matches the given code as active */
	public void applyTypeHandlerFlag(String serverName, int code, String serverHash) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			boolean isTrue = false;
			if (server.getState() == 4) {
				Frame2 frame = server.getFrame();
				if (frame != null && frame.getSequence() == code) {
					server.setActive(true);
					isTrue = true;
				}
			} 
			if (!isTrue) { 
				server.setCompact(true);
			}
		}
	}
	
	/** Set the conversation mark on servers whose frame matches the given sequence */
	public void applyTypeHandlerTime(String serverName, int sequence, long time) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			boolean isMatch = false;
			if (server.getState() == 4) {
				Frame2 frame = server.getFrame();
				if (frame != null && frame.getSequence() == sequence) {
					server.setOpenCount(time);
					isMatch = true;
				}
			}
			if (!isMatch) { 
				server.setCompact(true);
			}
		}
	}
	
	/** Mark servers whose frame matches the given sequence as closed */
	public void applyTypeHandlerReset(String serverName, int completed, String serverHash) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			boolean isMatch = false;
			if (server.getState() == 4) {
				Frame2 frame = server.getFrame();
				if (frame != null && frame.getSequence() == completed) {
					server.setClosed(true);
					isMatch = true;
				}
			}
			if (!isMatch) { 
				server.setCompact(true);
			}
		}
	}
	
	/** Set the confirmation mark on servers whose frame matches the given sequence */
	public void applyTypeHandlerEnd(String serverName, int sequence, long time) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			boolean isMatch = false;
			if (server.getState() == 4) {
				Frame2 frame = server.getFrame();
				if (frame != null && frame.getSequence() == sequence) {
					server.setCloseCount(time);
					isMatch = true;
				}
			}
			if (!isMatch) { 
				server.setCompact(true);
			}
		}
	}
	
	/** Update the last seen time of servers that are not compact */
	public void updateUnlockedServers(String serverName, long now) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (!server.isCompact()) {
				server.updateLastSeen(now);
			}
		}
	}
	
	/** Mark servers whose frame matches the given handler as open */
	public void applyTypeHandlerClear(String serverName, int handler, String serverHash) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			boolean isTrue = false;
			if (server.getState() == 4) {
				Frame2 frame = server.getFrame();
				if (frame != null && frame.getSequence() == handler) {
					server.setOpen(true);
					isTrue = true;
				}
			}
			if (!isTrue) { 
				server.setCompact(true);
			}
		}
	}

	/** Set the tagged value definition mark on all servers of given name */
	public void setServersValue(String serverName, long now) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setTaggedValueTimestamp(now);
		}
	}
	
	/** Mark all servers of given name as running */
	public void resetServers(String serverName) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setRunning(true);
		}
	}
	
	/** Remove the given id from the offsets of the active servers except the source */
	public void excludeHandlerIds(String serverName, int index, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			// Every server except the source is marked busy, even one whose offsets do not change.
			server.setBusy(true);
			if (server.getState() == 4 ||
				(server.getState() == 5 && 
				server.getMode() != null && server.getMode().isFlagged())) {
				Track task = server.getTrack();
				int[] offsets = task.getOffsets();
				if (offsets != null && containsAnyId(offsets, index)) {
					// The trimmed offsets are written back to the shared track, so the change is
					// visible through every reference to it.
					task.setOffsets(excludeIds(offsets, index));
					server.setFocused(true);
				}
			}
		}
	}
	
	/** Mark servers in state 5 without mode as valid, the others compact */
	public void applyType5Reset(String serverName) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getState() == 5 && server.getMode() == null) {
				server.setValid(true);
			} else {
				server.setCompact(true);
			}
		}
	}

	/** Set the auto flush flag on all servers of given name */
	public void setServersFlag(String serverName, boolean autoFlush) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setAutoFlush(autoFlush);
		}
	}
	
	/** Mark all servers of given name as archived */
	public void applyFlagReset(String serverName) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setArchived(true);
		}
	}

	/** Mark servers whose mode matches the given level and is secondary as synced */
	public void applyTypeFiveUpdate(String serverName, int priority, String serverHash) {

		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			if (server.getName().equals(serverHash)) {
				continue;
			}
			boolean isUpdated = false;
			if (server.getState() == 5 && 
				server.getMode() != null &&  server.getMode().getLevel() == priority && server.getMode().isSecondary()) {
				server.setSynced(true);
				isUpdated = true;
			}
			if (!isUpdated) {
				server.setCompact(true);
			}
		}
	}

	/** Update the term mark of the given project in all servers that track it */
	public void updateTimestamp(String serverHash) {

		long timestamp = System.currentTimeMillis();
		Settings[] servers  = purgeAndGetServers();
		// Only live servers are touched; the key is refreshed only where it is already tracked,
		// never added.
		List<Settings> validServers = new ArrayList<>();

		for (Settings server : servers) {
			Hashtable<String, Long> timestamps = server.getTermTimestamps();
			if (timestamps != null && timestamps.containsKey(serverHash)) {
				timestamps.put(serverHash, timestamp);
			}
		}
	}
	
	/** Set the flag of the given key in all servers that track it */
	public void updateFlagMap(String serverHash) {

		long timestamp = System.currentTimeMillis();
		Settings[] servers  = purgeAndGetServers();
		List<Settings> validServers = new ArrayList<>();

		for (Settings server : servers) {
			Hashtable<String, Boolean> stateMap = server.getFlagTable();
			// Entries are flipped to true only for keys already in the table.
			if (stateMap != null && stateMap.containsKey(serverHash)) {
				stateMap.put(serverHash, true);
			}
		}
	}

	/** Mark all servers of given name as checked */
	public void applyVersionReset(String serverName) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setChecked(true);
		}
	}
	
	/** Mark all servers of given name as confirmed */
	public void applyDisconnectReset(String serverName) {
		
		Settings[] servers = getServersByName(serverName);
		for (Settings server : servers) {
			server.setConfirmed(true);
		}
	}
	
	/** Return the ids without the excluded ones */
	public static int[] excludeIds(int[] ids, int... toExclude) {

		// Returns the same array, not a copy, when there is nothing to exclude or nothing to
		// filter.
		if (toExclude == null || toExclude.length == 0 || ids == null || ids.length == 0) {
			return ids;
		}

		// Keeps the order of ids and drops every copy of an excluded value; for example, {1,2,1,3}
		// without 1 gives {2,3}.
		List<Integer> outs = new ArrayList<>(ids.length);
		for (int i = 0; i < ids.length; ++i) {
			// Check given id with the compare list
			boolean isPresent = true;
			for (int exclude : toExclude) {
				if (exclude == ids[i]) {
					isPresent = false;
					break;
				}
			}
			if (isPresent) {
				outs.add(ids[i]);
			}
		}

		int[] newIds = new int[outs.size()];
		for (int i = 0; i < newIds.length; ++i) {
			newIds[i] = outs.get(i);
		}

		return newIds;
	}
	
	/** Return true if both arrays share any id */
	private static boolean containsAnyId(int[] offsets, int... indexes) {

		// An empty or null side never matches, so a call without ids is always false.
		if (offsets == null || offsets.length == 0 || indexes == null || indexes.length == 0) {
			return false;
		}

		for (int i = 0; i < offsets.length; ++i) {
			for (int j = 0; j < indexes.length; ++j) {
				if (offsets[i] == indexes[j]) {
					return true;
				}
			}
		}
		return false;
	}
	
	/** Return the codes without the excluded ones */
	public static short[] excludeShorts(short[] codes, short... toExclude) {

		// Returns the same array when there is nothing to exclude, as excludeIds does.
		if (toExclude == null || toExclude.length == 0 || codes == null || codes.length == 0) {
			return codes;
		}

		List<Short> outs = new ArrayList<>(codes.length);
		for (int i = 0; i < codes.length; ++i) {
			// Check given code with the compare list
			boolean isPresent = true;
			for (short exclude : toExclude) {
				if (exclude == codes[i]) {
					isPresent = false;
					break;
				}
			}
			if (isPresent) {
				outs.add(codes[i]);
			}
		}

		short[] newIds = new short[outs.size()];
		for (int i = 0; i < newIds.length; ++i) {
			newIds[i] = outs.get(i);
		}

		return newIds;
	}
	
	/** Return true if both arrays share any code */
	private static boolean containsAnyShort(short[] codes, short... indexes) {

		// Used with one code at a time by applyShortUpdate, where it acts as a single membership
		// test.
		if (codes == null || codes.length == 0 || indexes == null || indexes.length == 0) {
			return false;
		}

		for (int i = 0; i < codes.length; ++i) {
			for (int j = 0; j < indexes.length; ++j) {
				if (codes[i] == indexes[j]) {
					return true;
				}
			}
		}
		return false;
	}
}
