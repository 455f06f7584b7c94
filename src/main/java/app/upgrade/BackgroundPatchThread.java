/*
 * Runs an ordered list of background data patches on a daemon thread after a startup delay. After
 * each patch that succeeds, its version is recorded on the server and saved. The persistent
 * session is closed after every patch. The first patch that fails or throws PersistentException
 * stops the rest.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.orm.PersistentException;

import app.bootstrap.VPServerManager;

import v.AppLog.ErrorLogger;

public class BackgroundPatchThread extends Thread {

	private final BackgroundPatch[] patches;

	public BackgroundPatchThread(BackgroundPatch[] patches) {
		this.patches = patches;
		setName("Background patch data");
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			// The default wait is 180000 ms; the property is in seconds, so "60" gives 60000 ms.
			int delay = 180000;
			String delayProp = System.getProperty("com.vp.vpserver.bgpatch.delay");
			if (delayProp != null) {
				ErrorLogger.debug("com.vp.vpserver.bgpatch.delay=" + delayProp);
				delay = Integer.parseInt(delayProp) * 1000;
			}
			Thread.sleep(delay);
		} catch (InterruptedException ex) {
			// An interrupt during the wait is only logged, and the patches still run at once.
			ErrorLogger.logException(ex);
		}
		runPatches();
	}

	public void runPatches() {
		for (BackgroundPatch patch : patches) {
			try {
				String version = patch.getVersion();
				ErrorLogger.debug("Start background patch data " + version + "...");
				boolean result = patch.patchData();
				if (result) {
					// The version is stored only on success, so it names the last patch applied in
					// order.
					VPServerManager.getServer().setBgDataVersion(version);
					VPServerManager.saveServer();
				}
				ErrorLogger.debug("Finish background patch data " + version + ": " + result);
				VPServerDesignPersistentManager.instance().getSession().close();
				if (!result) {
					ErrorLogger.debug("Background patch data failed.");
					return;
				}
			} catch (PersistentException ex) {
				ErrorLogger.logException(ex);
				try {
					// A failure to close is logged so the early return still happens.
					VPServerDesignPersistentManager.instance().getSession().close();
				} catch (Exception closeEx) {
					ErrorLogger.logException(closeEx);
				}
				ErrorLogger.debug("Background patch data failed.");
				return;
			}
		}
		ErrorLogger.debug("Background patch data success.");
	}
}
