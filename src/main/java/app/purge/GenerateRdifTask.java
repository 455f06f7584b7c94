/*
 * Runs PurgeService.generateRdifs on its own thread, then closes the current persistent session
 * whether or not generation throws, logging any failure to close.
 */
package app.purge;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

class GenerateRdifTask implements Runnable {
	final PurgeService service;

	GenerateRdifTask(PurgeService service) {
		this.service = service;
	}

	public void run() {
		try {
			service.generateRdifs();
		}
		finally {
			try {
				VPServerDesignPersistentManager.instance().getSession().close();
			}
			catch (PersistentException e) {
				ErrorLogger.log(e);
			}
		}
	}
}
