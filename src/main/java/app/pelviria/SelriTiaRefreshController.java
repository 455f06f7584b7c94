/*
 * Holds every client's refresh state in one process-wide instance, which exists only after
 * initialize has run. States live in a map keyed by client id and guarded by the map's own lock.
 * Each locked access first merges in the states stored in the file cache for the default
 * organisation, and broadcastRefresh writes recently used states back to that cache. Queries copy
 * the map's values while locked and then filter the copy without the lock. Expired states are
 * removed by getActiveHashes, which every per-diagram, per-topic, per-inbox and per-user query
 * calls. Change notifications are passed to six pools that share one scheduled executor.
 */
package app.pelviria;

import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaDiagram;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaTopic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.gcm.GcmSender;
import app.org.InstanceConfig;
import app.org.NamedThreadFactory;
import app.publish.refresh.DiagramReloadPool;
import app.publish.refresh.InboxRefreshPool;
import app.publish.refresh.ProjectRefreshPool;
import app.publish.refresh.RepliesRefreshPool;
import app.publish.refresh.SharedDiagramDeletePool;
import app.publish.refresh.TopicsRefreshPool;
import app.teamwork.FileCache;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

public class SelriTiaRefreshController {

	/**
	 * Null until initialize runs; getInstance simply returns it.
	 */
	private static SelriTiaRefreshController instance;

	private HashMap<String, SelriTiaServerRefreshHash> refreshHashes;

	/**
	 * A single thread, so tasks from all six pools run one at a time.
	 */
	private ScheduledThreadPoolExecutor executor;
	
	private TopicsRefreshPool topicScheduler;
	private RepliesRefreshPool memberScheduler;
	private InboxRefreshPool diagramScheduler;
	private ProjectRefreshPool projectScheduler;
	private SharedDiagramDeletePool inboxScheduler;
	private DiagramReloadPool mergeRequestScheduler;

	private GcmSender pushClient;

	/**
	 * Stores states per organisation; its contents are merged into the map on every locked access.
	 */
	private FileCache<SelriTiaServerRefreshHash> hashCache;
	
	public static void initialize() {
		// Only the first call creates the instance; later calls do nothing.
		if (instance == null) {
			ErrorLogger.info("initialize SelriTiaRefreshController....");
			instance = new SelriTiaRefreshController();
		}
	}

	public static SelriTiaRefreshController getInstance() {
		return instance;
	}

	public static void shutdown() {
		SelriTiaRefreshController inst = SelriTiaRefreshController.getInstance();
		// Does nothing before initialize. shutdownNow interrupts running tasks and drops queued
		// ones.
		if (inst != null) {
			inst.executor.shutdownNow();
			if (inst.pushClient != null) {
				inst.pushClient.shutdown();
			}
		}
	}

	private SelriTiaRefreshController() {
		this.executor = (ScheduledThreadPoolExecutor)Executors.newScheduledThreadPool(1, new NamedThreadFactory());
		this.topicScheduler = new TopicsRefreshPool(executor);
		this.memberScheduler = new RepliesRefreshPool(executor);
		this.diagramScheduler = new InboxRefreshPool(executor);
		this.projectScheduler = new ProjectRefreshPool(executor);
		this.inboxScheduler = new SharedDiagramDeletePool(executor);
		this.mergeRequestScheduler = new DiagramReloadPool(executor);
		this.refreshHashes = new HashMap<String, SelriTiaServerRefreshHash>();
		this.hashCache = FileCache.create(SelriTiaServerRefreshHash.class, "selritia", new RefreshHashAdapter(this));
		
		// The push sender starts when the instance type is 1, or in debug mode with the system
		// property gcm.enable set to "true". Otherwise pushClient stays null, which shutdown
		// checks for.
		if (InstanceConfig.getInstance().getType() == 1 || (ErrorLogger.isDebugMode() && "true".equals(System.getProperty("gcm.enable")))) {
			this.pushClient = new GcmSender();
			pushClient.start();
		}
	}

	public ScheduledThreadPoolExecutor getExecutor() {
		return executor;
	}

	public SelriTiaServerRefreshHash createHash(int userId, String clientType, TimeZone tz) {
		SelriTiaServerRefreshHash hash = new SelriTiaServerRefreshHash();
		hash.setClientId(IdGenerator.generateId(), clientType, userId, tz);
		hash.setOrgId(InstanceConfig.getDefaultOrganizationId());
		// The access time is set to now so the new state counts as active at once.
		hash.setLastAccessAt(System.currentTimeMillis());

		synchronized(this.refreshHashes) {
			// Cache entries are merged first, so the new state is put after them and wins for its
			// own id.
			loadHashes();
			this.refreshHashes.put(hash.getClientId(), hash);
		}
		return hash;
	}

	public SelriTiaServerRefreshHash findHash(String clientId) {
		SelriTiaServerRefreshHash hash = null;
		synchronized(this.refreshHashes) {
			loadHashes();
			hash = this.refreshHashes.get(clientId);
		}
		// Each successful lookup renews the access time, which keeps a polling client from
		// expiring.
		if (hash != null) {
			hash.setLastAccessAt(System.currentTimeMillis());
		} else {
			ErrorLogger.warn("Cannot find selritia server hash from client #" + clientId);
			// Logs a stack trace of the caller to show where the unknown id came from.
			ErrorLogger.trace(new RuntimeException());
		}
		return hash;
	}

	public void removeHash(String clientId) {
		synchronized(this.refreshHashes) {
			loadHashes();
			this.refreshHashes.remove(clientId);
		}
	}
	
	public void removeHashByDeviceToken(String deviceToken) {
		// deviceToken must not be null, since equals is called on it. Only android states with
		// that token are removed, each through removeHash, which locks again.
		SelriTiaServerRefreshHash[] hashes;
		synchronized(this.refreshHashes) {
			loadHashes();
			hashes = this.refreshHashes.values().toArray(new SelriTiaServerRefreshHash[refreshHashes.size()]);
		}
		
		for (SelriTiaServerRefreshHash hash: hashes) {
			if ("android".equals(hash.getClientType())) {
				if (deviceToken.equals(hash.getAndroidDeviceToken())) {
					removeHash(hash.getClientId());
				}
			}
		}
	}
	
	public SelriTiaServerRefreshHash[] getActiveHashes() {
		int orgId = InstanceConfig.getDefaultOrganizationId();
		// The standard limit is 3 minutes (180,000 ms). Android states with a device token get 30
		// hours (30*60*60*1000 = 108,000,000 ms, which fits in an int). For example, a state last
		// used 4 minutes ago is removed unless it is such an android state.
		final long STANDARD_ESPIRATION_MILLIS = System.currentTimeMillis() - 3 * 60 * 1000;
		final long ANDROID_EXPIRATION_MILLIS =  System.currentTimeMillis() - 30 * 60 * 60 * 1000;
		
		SelriTiaServerRefreshHash[] hashes;
		synchronized(this.refreshHashes) {
			loadHashes();
			hashes = this.refreshHashes.values().toArray(new SelriTiaServerRefreshHash[refreshHashes.size()]);
		}
		
		List<SelriTiaServerRefreshHash> list = new ArrayList<SelriTiaServerRefreshHash>();
		outer: for (SelriTiaServerRefreshHash hash: hashes) {
			boolean expired = false;
			if (hash.getAndroidDeviceToken() != null && "android".equals(hash.getClientType())) {
				expired = hash.getLastAccessAt() < ANDROID_EXPIRATION_MILLIS;
			} else {
				expired = hash.getLastAccessAt() < STANDARD_ESPIRATION_MILLIS;
			}
			
			// Expired states of every organisation are removed, but only the default
			// organisation's live states are returned.
			if (expired) {
				removeHash(hash.getClientId());
				continue outer;
			}
			
			if (orgId == hash.getOrgId()) {
				list.add(hash);
			}
		}
		return list.toArray(new SelriTiaServerRefreshHash[list.size()]);
	}

	public SelriTiaServerRefreshHash[] getHashesShowingDiagram(int diagramId) {
		SelriTiaServerRefreshHash[] hashes = getActiveHashes();
		
		List<SelriTiaServerRefreshHash> list = new ArrayList<SelriTiaServerRefreshHash>();
		for (SelriTiaServerRefreshHash hash: hashes) {
			ShowingSelriTiaDiagram showingDiagram = hash.getShowingDiagram();
			// A state that shows no diagram is skipped.
			Integer showingDiagramId = showingDiagram != null ? showingDiagram.getDiagramId() : null;
			if (showingDiagramId != null && showingDiagramId.intValue() == diagramId) {
				list.add(hash);
			}
		}
		
		return list.toArray(new SelriTiaServerRefreshHash[list.size()]);
	}

	public SelriTiaServerRefreshHash[] getHashesShowingTopic(int topicId) {
		SelriTiaServerRefreshHash[] hashes = getActiveHashes();
		
		List<SelriTiaServerRefreshHash> list = new ArrayList<SelriTiaServerRefreshHash>();
		for (SelriTiaServerRefreshHash hash: hashes) {
			ShowingSelriTiaTopic showingTopic = hash.getShowingTopic();
			Integer showingTopicId = showingTopic != null ? showingTopic.getTopicId() : null;
			if (showingTopicId != null && showingTopicId.intValue() == topicId) {
				list.add(hash);
			}
		}
		
		return list.toArray(new SelriTiaServerRefreshHash[list.size()]);
	}
	
	public SelriTiaServerRefreshHash[] getHashesShowingInbox(int userInfoId) {
		SelriTiaServerRefreshHash[] hashes = getActiveHashes();
		
		List<SelriTiaServerRefreshHash> list = new ArrayList<SelriTiaServerRefreshHash>();
		for (SelriTiaServerRefreshHash hash: hashes) {
			// A state needs both the inbox shown and a matching user.
			if (hash.isShowingInbox() && hash.getUserInfoId() == userInfoId) {
				list.add(hash);
			}
		}
		
		return list.toArray(new SelriTiaServerRefreshHash[list.size()]);
	}
	
	public SelriTiaServerRefreshHash[] getHashesForUser(int userInfoId) {
		SelriTiaServerRefreshHash[] hashes = getActiveHashes();
		List<SelriTiaServerRefreshHash> list = new ArrayList<SelriTiaServerRefreshHash>();
		for (SelriTiaServerRefreshHash hash: hashes) {
			if (hash.getUserInfoId() == userInfoId) {
				list.add(hash);
			}
		}
		return list.toArray(new SelriTiaServerRefreshHash[list.size()]);
	}

	/**
	 * Each notify method hands the id to its pool. The pools run their work on the shared
	 * executor.
	 */
	public void notifyTopicChanged(int topicId) {
		this.topicScheduler.getTask(topicId);
	}
	
	public void notifyMemberChanged(int userInfoId) {
		this.memberScheduler.getTask(userInfoId);
	}
	
	public void notifyDiagramChanged(int diagramId, boolean addCount) {
		this.diagramScheduler.requestInboxReload(diagramId, addCount);
	}
	
	public void notifyProjectChanged(int projectId) {
		this.projectScheduler.getTask(projectId);
	}
	
	public void notifyInboxChanged(int userInfoId, Integer diagramId) {
		this.inboxScheduler.requestDeletedDiagram(userInfoId, diagramId);
	}
	
	public void notifyMergeRequestChanged(int mergeRequestId) {
		this.mergeRequestScheduler.getTask(mergeRequestId);
	}
	
	public void broadcastRefresh() {
		if (this.hashCache != null) {
			// Only states used in the last 3 minutes are stored, whatever the client type. An
			// android state idle longer is therefore not written, even though getActiveHashes
			// keeps it for 30 hours.
			this.hashCache.store(getRecentHashes());
		}
	}
	
	private SelriTiaServerRefreshHash[] getRecentHashes() {
		//returns alive hashes
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, -3 * 60);
		long fromTimeInMs = cal.getTimeInMillis();
		
		SelriTiaServerRefreshHash[] hashes;
		// Unlike the other readers this does not load from the cache, so only states already in
		// memory are considered.
		synchronized (this.refreshHashes) {
			hashes = this.refreshHashes.values().toArray(new SelriTiaServerRefreshHash[refreshHashes.size()]);
		}
		
		List<SelriTiaServerRefreshHash> list = new ArrayList<SelriTiaServerRefreshHash>();
		for (SelriTiaServerRefreshHash hash: hashes) {
			if (hash.getLastAccessAt() >= fromTimeInMs) {
				list.add(hash);
			}
		}
		
		return list.toArray(new SelriTiaServerRefreshHash[list.size()]);
	}

	/**
	 * Callers must hold the map lock. A cached state replaces an in-memory one with the same
	 * client id.
	 */
	private void loadHashes() {
		if (this.hashCache != null) {
			List<SelriTiaServerRefreshHash> list = this.hashCache.load(InstanceConfig.getDefaultOrganizationId());
			if (list != null) {
				for (SelriTiaServerRefreshHash hash: list) {
					this.refreshHashes.put(hash.getClientId(), hash);
				}
			}
		}
	}

	public GcmSender getPushClient() {
		return pushClient;
	}
}
