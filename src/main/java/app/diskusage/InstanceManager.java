/*
 * Tracks this server process as one of possibly several running instances that share a database
 * record, and exposes settings taken from configuration through static helpers. The constructor
 * loads configuration and a word list, then starts a status thread. registerRunningInstance and
 * unregisterInstance bracket the process lifetime: they create or delete a running.txt marker and
 * adjust a shared instance count under a row lock. The first instance to register and the one that
 * brings the count to zero report status remotely, and the pending result saved at registration
 * decides what unregistration sends.
 */
package app.diskusage;

import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletContext;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.bootstrap.VPServerManager;
import app.mail.MailEntry;

import v.AppLog.ErrorLogger;

public class InstanceManager {
	private static InstanceManager instance;

	public static InstanceManager getInstance() {
		return instance;
	}
	
	/**
	 * Each call builds a new manager, which starts another status thread, and replaces the stored
	 * one; getInstance keeps its previous value until the constructor returns.
	 */
	public static InstanceManager initialize(ServletContext context) {
		instance = new InstanceManager(context);
		return instance;
	}

	private InstanceConfig config;
	String onlineUrl;
	/**
	 * Result of the first-instance status report, which unregisterInstance reads to choose between
	 * sending an update and making a fresh status report.
	 */
	private MailEntry pendingAction;
	private static List<String> words;
	
	private InstanceManager(ServletContext context) {
		config = new InstanceConfig(context);

		// When the server record manager is not ready, registration is skipped, so no marker is
		// written and the count is not changed.
		if (VPServerManager.isReady()) {
			registerRunningInstance();
		}
		try {
			loadWords(context);
		} catch (IOException e) {
			ErrorLogger.error(e);
		}
		
		OnlineStatusThread thread = new OnlineStatusThread(this);
		thread.start();
	}

	public String getOnlineUrl() {
		return onlineUrl;
	}

	public InstanceConfig getConfig() {
		return config;
	}

	public void registerRunningInstance() {
		File runningFile = new File(app.org.InstanceConfig.getInstance().getRootFolder(), "running.txt");
		// An existing marker means this root folder is already counted, so the count is not raised
		// again; a failed marker write is only logged and the count still goes up.
		if (!runningFile.exists()) {
			try {
				FileOutputStream fos = new FileOutputStream(runningFile);
				try {
					fos.write(new Date().toString().getBytes());
				} finally {
					fos.close();
				}
			} catch (Throwable e) {
				ErrorLogger.error(e);
			}
			
			VPServer singleton = VPServerManager.getServer();
			if (singleton != null) {
				PersistentTransaction transaction = null;
				PersistentSession session = null;
				try {
					session = VPServerDesignPersistentManager.instance().getSession();
					transaction = session.beginTransaction();
					// Reloading with a pessimistic write lock reads the current count and blocks
					// other instances until commit, so concurrent increments are not lost.
					session.refresh(singleton, LockMode.PESSIMISTIC_WRITE);
					singleton.setNumOfInstance((short) (singleton.getNumOfInstance() + 1));
					VPServerDAO.save(singleton);
					
					if (singleton.getNumOfInstance() == 1) {
						// This runs before commit, so if the report throws, the rollback also
						// undoes the increment; for example, a count going from 0 to 1 triggers
						// this report.
						this.pendingAction = CloudCentralClient.getInstance().reportInstanceStatus("18.1", 'o');
					}
					
					transaction.commit();
				} catch (Throwable e) {
					ErrorLogger.log(e);
					if (transaction != null) {
						try {
							transaction.rollback();
						} catch (PersistentException e1) {
							ErrorLogger.error(e1);
						}
					}
				} finally {
					if (session != null) {
						try {
							session.close();
						} catch (PersistentException e) {
							ErrorLogger.log(e);
						}
					}
				}
			}
		}
	}

	public void unregisterInstance() {
		File startupFile = new File(app.org.InstanceConfig.getInstance().getRootFolder(), "running.txt");
		startupFile.delete();

		int reportAction = 0;
		VPServer singleton = VPServerManager.getServer();
		if (singleton != null) {
			PersistentTransaction transaction = null;
			PersistentSession session = null;
			try {
				session = VPServerDesignPersistentManager.instance().getSession();
				transaction = session.beginTransaction();
				session.refresh(singleton, LockMode.PESSIMISTIC_WRITE);
				// The count is clamped so it never goes negative; 1 becomes 0 and 0 stays 0, and
				// both cases mark this as the last instance.
				int numOfInstance = Math.max(0, singleton.getNumOfInstance() - 1);
				singleton.setNumOfInstance((short) numOfInstance);
				VPServerDAO.save(singleton);
				
				transaction.commit();
				ErrorLogger.log("reduce running instance");
				// Reached only after a successful commit, so a failed update never triggers a
				// report.
				reportAction = numOfInstance == 0 ? 1: 0;
			} catch (Throwable e) {
				ErrorLogger.log(e);
				if (transaction != null) {
					try {
						transaction.rollback();
					} catch (PersistentException e1) {
						ErrorLogger.error(e1);
					}
				}
			} finally {
				if (session != null) {
					try {
						session.close();
					} catch (PersistentException e) {
						ErrorLogger.log(e);
					}
				}
			}
		}
		
		if (reportAction != 0 && this.pendingAction != null) {
			// State 0 sends the pending update instead of a new report, state 3 suppresses
			// reporting, and any other state falls through to the status report below.
			switch (this.pendingAction.getState()) {
				case 0:
					CloudCentralClient.getInstance().sendInstanceUpdate(pendingAction);
					reportAction = 0;
					break;
				case 3:
					reportAction = 0;
					break;
			}
		}
		if (reportAction != 0) {
			CloudCentralClient.getInstance().reportInstanceStatus("18.1", 'f');
		}
		
		Thread thread = new ForceExitThread(this);
		thread.setDaemon(true);
		thread.start();
	}

	private void loadWords(ServletContext context) throws IOException {
		// words is replaced before reading, so if the file cannot be opened it stays an empty list
		// rather than null; each line, blank ones included, becomes one entry.
		words = new Vector<String>(79768);
		File wordFile = new File(context.getRealPath("/WEB-INF"), "words.txt");
		BufferedReader reader = new BufferedReader(new FileReader(wordFile));
		try {
			String word;
			while ((word = reader.readLine()) != null) {
				words.add(word);
			}
		} finally {
			// The reader is closed even if readLine throws.
			reader.close();
		}
	}

	public static List<String> getWords() {
		return words;
	}

	public static boolean isDemoDomain() {
		InstanceManager manager = getInstance();
		if (manager != null) {
			String demoDomain = manager.config.getDemoDomain();
			// True only when a demo domain is configured and it exactly equals the organization's
			// domain.
			if (demoDomain != null && demoDomain.equals(app.org.InstanceConfig.getOrganization().getDomain())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isOnline() {
		InstanceManager manager = getInstance();
		if (manager != null) {
			// The match is case-sensitive, and with no manager the node counts as not online.
			return "online".equals(manager.config.getNodeType());
		}
		return false;
	}

	public static String getPublicRepoUrl() {
		InstanceManager manager = getInstance();
		if (manager != null) {
			String publicRepoUrl = manager.config.getPublicRepoUrl();
			if (publicRepoUrl != null) {
				return publicRepoUrl;
			}
		}
		// The fallback order is the configured value, then a non-empty system property, then the
		// built-in default.
		String proProp = System.getProperty("public.repo.url");
		return (proProp == null || proProp.length() == 0) ? "https://templates.vendor.example" : proProp;
	}

	public static String getRepoUrl() {
		InstanceManager manager = getInstance();
		if (manager != null) {
			// A configured publish URL wins; otherwise the public repository lookup chain applies.
			String repoUrl = manager.config.getPublishUrl();
			if (repoUrl != null) {
				return repoUrl;
			}
		}
		return getPublicRepoUrl();
	}
}
