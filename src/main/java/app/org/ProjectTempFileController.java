/*
 * Tracks when temporary project files were last used so that the cleanup thread can remove stale
 * ones. Constructing the controller starts that thread and registers it for destruction, which
 * interrupts the thread. Each touch refreshes, or optionally creates, the database access record
 * for one file path.
 */
package app.org;

import com.vp.vpserver.server.model.TwProjectAccess;
import com.vp.vpserver.server.model.TwProjectAccessCriteria;
import com.vp.vpserver.server.model.TwProjectAccessDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;

import org.hibernate.LockMode;
import org.orm.PersistentTransaction;

import app.checkin.Destroyable;
import app.checkin.ResourceRegistry;
import v.AppLog.ErrorLogger;

public class ProjectTempFileController implements Destroyable {

	private CleanupThread cleanupThread = new CleanupThread();

	public ProjectTempFileController() {
		cleanupThread.start();
		ResourceRegistry.register(this);
	}
	
	public static void start() {
		new ProjectTempFileController();
	}

	public static File touchTempFile(final String projectTwId, final String twRepository, final String basename,
			final int version, boolean create) {
		
		// For example, basename "model" with version 3 gives temp/model.v3.vpp, relative to the
		// repository folder.
		String path = "temp/" + basename + ".v" + version + ".vpp";
		File f = new File(twRepository, path);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			TwProjectAccessCriteria c = new TwProjectAccessCriteria();
			c.path.eq(path);
			c.projectTwId.eq(projectTwId);
			// The row is locked so that the cleanup thread cannot delete it between this read and
			// the update.
			c.setLockMode(LockMode.PESSIMISTIC_WRITE);
			TwProjectAccess[] arr = c.listTwProjectAccess();
			if (arr.length > 0) {
				TwProjectAccess access = arr[0];
				access.setLastAccess(System.currentTimeMillis());
				TwProjectAccessDAO.save(access);
			}
			else if (create) {
				TwProjectAccess access = TwProjectAccessDAO.createTwProjectAccess();
				access.setPath(path);
				access.setProjectTwId(projectTwId);
				access.setLastAccess(System.currentTimeMillis());
				TwProjectAccessDAO.save(access);
			}
			
			t.commit();
		}
		catch (org.orm.PersistentException e) {
			ErrorLogger.logException(e);
			// When recording the access fails, the transaction is rolled back and any existing
			// file is deleted, so no file stays without a record to expire it.
			if (t != null) {
				try {
					t.rollback();
				}
				catch (Exception e2) {
					ErrorLogger.logException(e2);
				}
			}
			if (f.exists()) {
				f.delete();
			}
		}
		
		
		// The File is returned in every case. This method never creates the file on disk.
		return f;
	}

	@Override
	public void destroy() {
		cleanupThread.interrupt();
	}	

}
