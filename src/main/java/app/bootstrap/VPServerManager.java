package app.bootstrap;

import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerCriteria;
import com.vp.vpserver.server.model.VPServerDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.LockMode;
import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.org.Callback;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationIdSequencer;
import app.task.RefreshController;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.ThumbnailContextListener;
import app.teamwork.AppLifecycleListener;
import app.teamwork.NodeRuntime;
import app.file.ProjectWorker;
import app.file.SyncWorker;
import app.mailconfig.MailSettings;

import v.AppLog.ErrorLogger;

public class VPServerManager{
	private static VPServer serverInstance;
	
	private static boolean ready = false;
	private static boolean initialized = false;
	private static boolean active = false;
	private static boolean migrated = false;
	/**
	 * Guarded by its own monitor: callbacks queued here run once, in order, when activate is
	 * called with ready set.
	 */
	private static List<Callback> pendingListeners = new ArrayList<Callback>();
	
	/**
	 * Runs the callback at once if the server is ready; otherwise it is queued until
	 * activate(true).
	 */
	public static void runWhenReady(Callback l){
		synchronized(pendingListeners){
			if(isReady()){
				l.run();
			}
			else{
				pendingListeners.add(l);
			}
    	}
	}
	
	public static boolean isReady(){
		return ready;
	}
	
	/**
	 * Holding the pendingListeners lock keeps runWhenReady from queueing a callback after the
	 * queue has been drained. The ready field is set even when the argument is false, but the
	 * start-up steps and queued callbacks run only when it is true.
	 */
	public static void activate(boolean ready){
		synchronized(pendingListeners){
			setActive(true);
			VPServerManager.ready = true;
	    	if(ready) {
	    		if(ThumbnailContextListener._instance != null) {
	            	ThumbnailContextListener._instance.init();
	    		}
	    		if(AppLifecycleListener._instance != null) {
	            	AppLifecycleListener._instance.refresh();
	    		}
	    		
	    		if(InstanceManager.getInstance() != null) {
	    			InstanceManager.getInstance().initialize();
	    		}
	    		OrganizationIdSequencer.initializeAll();
	    		RefreshController.initialize();
	    		SelriTiaRefreshController.initialize();
	    		app.file.RefreshController.initialize();
	    		SyncWorker.startWorker();
	    		ProjectWorker.startWorker();
	    		applyMailSettings();
	    		
	    		// Instance type 1 skips the node runtime and is the only type that takes its mail
	    		// settings from the server record.
	    		if(InstanceConfig.getInstance().getType() != 1) {
	        		NodeRuntime.start(new File(InstanceConfig.getInstance().getRootFolder()));
	    		}
	    		
	    		for(Callback l : pendingListeners){
	    			l.run();
	    		}
	    		pendingListeners.clear();
	    	}
	    	
		}
	}

	public static void applyMailSettings() {
		if(InstanceConfig.getInstance().getType() == 1) {
    		VPServer server = VPServerManager.getServer();
			MailSettings.host = server.getMailHost();
			MailSettings.internalHost = null;
			// A null port leaves the current MailSettings port in place rather than unboxing null.
			if(server.getMailPort() != null) {
				MailSettings.port = server.getMailPort();
			}
			MailSettings.username = server.getMailUsername();
			MailSettings.password = server.getMailPassword();
    	}
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setInitialized(boolean initialized) {
		VPServerManager.initialized = initialized;
	}

	public static synchronized VPServer getServer() {
    	if(!VPServerManager.isActive()){
    		return null;
    	}
		// If no server row exists the field stays null, so every call queries again until one is
		// found.
		if(serverInstance == null) {
			try {
				VPServerCriteria vpServerCriteria = new VPServerCriteria();
				vpServerCriteria.setMaxResults(1);
				VPServer[] vPServers = vpServerCriteria.listVPServer();
				if(vPServers.length == 1) {
					serverInstance = vPServers[0];
				}
				
			} catch (PersistentException e) {
    			ErrorLogger.logError(e);
			}
		} else {
    		try {
    			// Reattaches the cached server to this thread's session without a database lock,
    			// so lazy fields load.
    			VPServerDesignPersistentManager.instance().getSession().lock(serverInstance, LockMode.NONE);
    		} catch (PersistentException e) {
    			ErrorLogger.logError(e);
			}
		}
		return serverInstance;
	}

	public static synchronized void saveServer() {
		if(serverInstance != null) {
			try {
				VPServerDAO.save(serverInstance);
			} catch (PersistentException e) {
    			ErrorLogger.logError(e);
			}
		}
	}

	public static void setActive(boolean active) {
		VPServerManager.active = active;
	}

	public static boolean isActive() {
		return active;
	}

	public static boolean isMigrated() {
		return migrated;
	}

	public static void markMigrated() {
		VPServerManager.migrated = true;
	}
    
	/**
	 * Drops the cached server so the next getServer reads it from the database again.
	 */
	public static void clearServer() {
		serverInstance = null;
	}
}
