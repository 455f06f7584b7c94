/*
 * Runs the gallery downloads of ModuleInit on a separate thread so startup does not wait for them.
 * It handles each type in list order, then always tidies up in a finally block, whether or not a
 * download threw.
 */
package app.org;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import v.AppLog.ErrorLogger;

import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;

final class GalleryDownloadThread extends Thread {
	final List types;

	GalleryDownloadThread(String name, List types) {
		super(name);
		this.types = types;
	}

	@Override
	public void run() {
		try {
			for (int i = 0, size = types.size(); i < size; i++) {
				// The list holds Short values, as filled by ModuleInit.downloadGalleries; any
				// other element type fails this cast.
				ModuleInit.downloadGallery((Short) types.get(i));
			}
		}
		finally {
			try {
				// The persistence session held for this thread is closed here if getSession(false)
				// returns one; a failure to close is only logged.
				PersistentSession persistentSession = VPServerDesignPersistentManager.instance().getSession(false);
				if (persistentSession != null) {
					persistentSession.close();
				}
			}
			catch (PersistentException ex) {
				ErrorLogger.logException(ex);
			}
			// Reset last and inside finally so the flag set before the thread started is cleared
			// even when a download throws.
			ModuleInit.downloading = false;
		}
	}
}
