/*
 * Runs DiagramsBundleImporter.downloadBundle with the constructor arguments. Whether that returns
 * or throws, it then closes any persistence session returned for this thread and clears the
 * importer's updating flag.
 */
package app.org;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import v.AppLog.ErrorLogger;

import java.io.File;

import org.orm.PersistentSession;

final class DiagramsBundleDownloader extends Thread {
	final String folder;
	final File propsFile;
	final Long lastUpdate;
	
	DiagramsBundleDownloader(final String title, final String folder, final File propsFile, final Long lastUpdate) {
		super(title);
		this.folder = folder;
		this.propsFile = propsFile;
		this.lastUpdate = lastUpdate;
	}
	
	@Override
	public void run() {
		try {
			DiagramsBundleImporter.downloadBundle(folder,
					propsFile, lastUpdate);
		}
		finally {
			try {
				// Dispose Hibernate session
				PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
				if (session != null) {
					session.close();
				}
			}
			catch (org.orm.PersistentException e) {
				ErrorLogger.logException(e);
			}
			
			// This is cleared last, so updating stays true until the session has been released.
			DiagramsBundleImporter.updating = false;
		}
	}
	
	
}
