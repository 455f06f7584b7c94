/*
 * Logs a user in by email, either directly through UserManager or by handing the request to a
 * directory connector and waiting for its answer. loginUser tries local authentication when the
 * stored user qualifies; otherwise it registers a PendingLogin under a generated key and blocks
 * its own thread. getPendingLoginInfos lists the waiting requests, and handleLoginDone stores each
 * outcome in syncResults and wakes the waiting thread. The woken thread then removes its entry,
 * reads the outcome, and either syncs the returned directory user or falls back to a manager
 * account.
 */
package app.checkin;

import com.vp.vpserver.dsconnector.request.SyncContext;
import com.vp.vpserver.dsconnector.response.LoginInfo;
import com.vp.vpserver.server.model.DirectoryConnector;
import com.vp.vpserver.server.model.DirectoryConnectorDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.orm.PersistentException;

import app.diskusage.InstanceManager;
import app.org.CryptoUtil;
import app.org.DSConnectorServlet;
import app.org.InstanceConfig;
import app.teamwork.SamlLoginHandler;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

public class DirectoryLoginService {
	
	/**
	 * Longest time, 30000 ms (30 seconds), that loginUser blocks waiting for the connector's
	 * answer.
	 */
	public static final long RETRY_TIMEOUT_MS = 30000;
	/**
	 * One service per organization id, created lazily by getInstance while holding the map's lock.
	 */
	private static Map<Integer, DirectoryLoginService> instances = new HashMap<Integer, DirectoryLoginService>();

	public static DirectoryLoginService getInstance() {
		int organizationId = InstanceConfig.getDefaultOrganizationId();
		synchronized (instances) {
			DirectoryLoginService service = instances.get(organizationId);
			if (service == null) {
				service = new DirectoryLoginService();
				instances.put(organizationId, service);
			}
			return service;
		}
	}

	private Map<String, PendingLogin> pendingLogins = new HashMap<String, PendingLogin>();
	/**
	 * A key mapped to null means the connector reported failure, while a missing key means no
	 * answer arrived before the timeout; loginUser treats the two cases differently.
	 */
	private Map<String, SyncContext> syncResults = new HashMap<String, SyncContext>();

	private DirectoryLoginService() {
		super();
	}

	/**
	 * Returns false when no connector record exists, so a missing row counts as not configured.
	 */
	public static boolean isDirectoryConfigured() throws PersistentException {
		DirectoryConnector config = DirectoryConnectorDAO
            .loadDirectoryConnectorByQuery(null, null);
		if (config == null)
			return false;
		return config.getConfigure();
	}

	public VPUser loginUser(UserManager userManager, String userName, String ip,
			String port, String password, String sID) throws PersistentException {
		
		VPUserCriteria criteria = new VPUserCriteria();
		SamlLoginHandler.restrictToIdP(criteria);
		criteria.createInfoCriteria().email.eq(userName);
		criteria.AccessTeamwork.eq(true);
		VPUser vpuser = criteria.uniqueVPUser();
		if( vpuser != null ) {
			
			boolean attemptLogin = false;
			
			// On an instance-managed setup, a manager tries local authentication unless flagged
			// for LDAP. Other users try it only while the cached LDAP password is still valid and
			// a DN is stored.
			if (InstanceManager.getInstance() != null && vpuser.getManagerRole()) {
				attemptLogin = !(vpuser.getLdapAuthentication() != null && vpuser
						.getLdapAuthentication().booleanValue());
			} else {
				attemptLogin = vpuser.getLdapPasswordTimeout() != null
				        && vpuser.getLdapPasswordTimeout().longValue() > System.currentTimeMillis() //password not timeout 
		                && vpuser.getLdapDN() != null;
			}
		
			if (attemptLogin) {
				try {
					VPUser user = userManager.authenticateUser(
							userName, ip, port, password, sID, true);
					if (user != null)
						return user;
				} catch (LicenseException e1) {
					ErrorLogger.logException(e1);
				}
			}
		}

		// Reached when no direct login was attempted or it returned no user.
		PendingLogin pending = new PendingLogin();
		pending.info = new LoginInfo();
		pending.info.setUserName(userName);
		pending.info.setPassword(password);
		pending.info.setKey(IdGenerator.generateId());
		pending.thread = Thread.currentThread();
		synchronized (pendingLogins) {
			pendingLogins.put(pending.info.getKey(), pending);
		}

		ErrorLogger.debug("wait ds connector.... " + userName);
		// wait until notify
		synchronized (pending.thread) {
			try {
				pending.thread.wait(RETRY_TIMEOUT_MS);
			} catch (Throwable ex) {
				ErrorLogger.logException(ex);
			}
		}

		// Removing the entry first means an answer that arrives later finds no pending login and
		// is not stored.
		removePendingLogin(pending.info.getKey());
		boolean fail = false;
		SyncContext context = null;
		synchronized (syncResults) {
			fail = !syncResults.containsKey(pending.info.getKey());
			context = syncResults.remove(pending.info.getKey());
			ErrorLogger.debug("result.... " + userName +": " + fail + "; " + (context != null));
			if (context != null) {
				try {
					// The first user returned by the sync receives the typed password and is
					// saved.
					VPUser[] vpusers = DSConnectorServlet.syncDirectory(context, false, false);
					if (vpusers != null && vpusers.length > 0) {
					    getInstance().applyPassword(vpusers[0], pending.info.getPassword());
						VPUserDAO.save(vpusers[0]);
						return vpusers[0];
					} else {
						return null;
					}
				} catch (Throwable e) {
					ErrorLogger.error("User added automatically by ds connector group, but not success.");
					ErrorLogger.logException(e);
					return null;
				}
			} else if (fail) {
				if (InstanceManager.getInstance() != null) {
					criteria = new VPUserCriteria();
					SamlLoginHandler.restrictToIdP(criteria);
					criteria.createInfoCriteria().email.eq(userName);
					criteria.AccessTeamwork.eq(true);
					criteria.managerRole.eq(true);
					vpuser = criteria.uniqueVPUser();
					if (vpuser != null) {
						VPUser user = null;

						try {
							user = userManager.authenticateUser(userName, ip,
									port, password, sID, true);
						} catch (LicenseException le) {
							ErrorLogger.logException(le);
							return null;
						}
						
						if(user == null)
							return null; 
						
						return user;
					}
				} 
			}
			
			return null;
		}
	}

	public LoginInfo[] getPendingLoginInfos() {
		LoginInfo[] result = null;
		synchronized (pendingLogins) {
			// Copies the entries under the lock so callers get a snapshot that later changes to
			// the map do not affect.
			List list = new ArrayList(pendingLogins.size());
			for (PendingLogin pending : pendingLogins.values()) {
				list.add(pending.info);
			}
			result = (LoginInfo[]) list.toArray(new LoginInfo[list.size()]);
		}
		return result;
	}

	/** The directory connector's answer for pending logins, as DSConnectorServlet hands it over. */
	public void completeLogins(String[] failureKeys, String[] succeedKeys, SyncContext[] contexts) throws PersistentException {
		handleLoginDone(failureKeys, succeedKeys, contexts);
	}

	public void handleLoginDone(String[] failureKeys, String[] succeedKeys,
			SyncContext[] contexts) throws PersistentException {
		// A failure is stored with a null context, so loginUser finds the key present and returns
		// null without the manager fallback.
		for (String key : failureKeys) {
			ErrorLogger.debug("handleLoginDone.... [Failure] " + key);
			PendingLogin pending = removePendingLogin(key);
			if (pending != null) {
				Thread thread = pending.thread;
				synchronized (syncResults) {
					syncResults.put(key, null);
				}
				synchronized (thread) {
					thread.notify();
				}
			}
		}

		// contexts is read by the same index as succeedKeys, so it must be at least as long;
		// contexts[i] belongs to succeedKeys[i].
		for (int index = 0; index < succeedKeys.length; index++) {
			String key = succeedKeys[index];
			PendingLogin pending = removePendingLogin(key);
			ErrorLogger.debug("handleLoginDone.... [success] " + key +"; " + (pending != null) + "; " + (contexts[index] != null));
			// A key with no pending login, such as one that already timed out, is ignored and its
			// context dropped.
			if (pending != null) {
				synchronized (syncResults) {
					syncResults.put(key, contexts[index]);
				}
				Thread thread = pending.thread;
				synchronized (thread) {
					thread.notify();
				}
			}
		}
	}

	public void applyPassword(VPUser vpuser, String password) {
		vpuser.setPassword(CryptoUtil.toUtf8String(password));
		vpuser.setIsVPTSPassword(false);
		// 86400000 ms is 24 hours, so for a day the first check in loginUser allows direct
		// authentication for this user.
		vpuser.setLdapPasswordTimeout(System.currentTimeMillis() + 86400000);
	}

	/**
	 * Returns null if the key is already gone, either removed by a timed-out loginUser or by an
	 * earlier answer.
	 */
	private PendingLogin removePendingLogin(String key) {
		PendingLogin pending = null;
		synchronized (pendingLogins) {
			pending = pendingLogins.remove(key);
		}
		return pending;
	}
}
