/*
 * Keeps one persisted UPModule record cached for the process, loading the first stored row or
 * creating one on first use, and reattaching it to the current persistence session on later calls.
 * startIfConfigured reads that record to decide whether the UpdateManager restarts an update in
 * progress or schedules its next run. deployWebapps copies options from an XML file into the same
 * record, saves it, then copies any bundled web directories into the servlet context. getModule
 * and saveModule are synchronized on the class because they share the cached module.
 */
package app.bootstrap;

import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPModuleCriteria;
import com.vp.vpserver.server.model.UPModuleDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.sql.Timestamp;

import javax.servlet.ServletContext;

import org.hibernate.LockMode;
import org.orm.PersistentException;

import app.org.FileUtils2;
import app.update.UpdateManager;

import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class UpdateServerSetup {
	
	/**
	 * Stays null until a load succeeds while the server manager is active, and stays null if that
	 * query throws.
	 */
	private static UPModule module = null;
	private static boolean initialized = false;
	
	/**
	 * Returns null while VPServerManager is inactive and leaves the cache alone. On a
	 * PersistentException the error is only logged and the cached value is returned, which is null
	 * on a first failed load.
	 */
	public synchronized static UPModule getModule() {
		if (VPServerManager.isActive()) {
			if (module == null) {
				try {
					UPModuleCriteria c = new UPModuleCriteria();
					// With at most one row requested, a length of 1 means a record exists and 0
					// means the table is empty, so a new module is created.
					c.setMaxResults(1);
					UPModule[] modules = c.listUPModule();
					if (modules.length == 1) {
						module = modules[0];
					} else {
						module = UPModuleDAO.createUPModule();
					}
				} catch (PersistentException e) {
					ErrorLogger.logError(e);
				}
			} else {
				try {
					// LockMode.NONE reattaches the cached instance to the current session without
					// taking a database lock, so later changes and saves go through that session.
					VPServerDesignPersistentManager.instance().getSession().lock(module, LockMode.NONE);
				} catch (PersistentException e) {
					ErrorLogger.logError(e);
				}
			}
			return module;
		}
		return null;
	}
	
	/**
	 * Does nothing while no module is cached; a failed save is logged, not thrown.
	 */
	public synchronized static void saveModule() {
		if (module != null) {
			try {
				UPModuleDAO.save(module);
			} catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
		}
	}
	
	/**
	 * Acts only when the module exists, is enabled and is configured. An update that is still
	 * downloading is restarted; otherwise the next run is scheduled.
	 */
	public static void startIfConfigured(ServletContext servletContext) {
		UPModule module = getModule();
		if (module != null) {
			if (module.getEnabled()) {
				if (module.getConfigured()) {
					UpdateManager mgr = UpdateManager.getInstance(servletContext);
					if (mgr.isDownloading()) {
						mgr.restartUpdate();
					} else {
						mgr.scheduleNext();
					}
				}
			}
		}
	}
	
	public static void setInitialized(boolean value) {
		initialized = value;
	}
	
	public static boolean isInitialized() {
		return initialized;
	}
	
	public static void deployWebapps(File webapps, ServletContext servletContext) {
		//load update server options
		File tw = new File(webapps, "WEB-INF/updateserver.xml");
		if (tw.exists()) {
			XmlParser p = new XmlParser();
			// Takes the first element of the parsed document and then its first "Options" child;
			// recurrence is read as an int and startdate as a long.
			XmlElement e = p.parse(tw).getElement(0).getChild("Options", 0);
			int recurrence = e.getInt("recurrence");
			long startDate = e.getLong("startdate");
			
			UPModule module = getModule();
			module.setRecurrence(recurrence);
			// Timestamp(long) reads startdate as milliseconds since the epoch.
			module.setStartdate(new Timestamp(startDate));
			// Saves the module that getModule just cached, so the new recurrence and start date
			// are persisted.
			saveModule();
			
			p.close();
		}
		
		//deploy vpsuite
		File vpsuite = new File(webapps, "vpsuite");
		if (vpsuite.exists()) {
			// Each of the five directories is copied only when it exists under webapps, to the
			// real path the servlet context gives for the same name; absent ones are skipped
			// silently.
			FileUtils2.copyDirectory(vpsuite, new File(servletContext.getRealPath("vpsuite")));
		}
		
		//deploy bpva
		File bpva = new File(webapps, "bpva");
		if (bpva.exists()) {
			FileUtils2.copyDirectory(bpva, new File(servletContext.getRealPath("bpva")));
		}
		
		//deploy lz
		File lz = new File(webapps, "lz");
		if (lz.exists()) {
			FileUtils2.copyDirectory(lz, new File(servletContext.getRealPath("lz")));
		}
		
		//deploy vpuml
		File vpuml = new File(webapps, "vpuml");
		if (vpuml.exists()) {
			FileUtils2.copyDirectory(vpuml, new File(servletContext.getRealPath("vpuml")));
		}

		//deploy ag
		File ag = new File(webapps, "ag");
		if (ag.exists()) {
			FileUtils2.copyDirectory(ag, new File(servletContext.getRealPath("ag")));
		}
	}
}
