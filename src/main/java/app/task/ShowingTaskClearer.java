/*
 * Task that, when the refresh hash for hashKey is showing a task, records a story with code 1002
 * for the hash's user in its own transaction and then clears the showing task. The showing task is
 * cleared in finally, so it is reset even when the story fails and the transaction rolls back.
 */
package app.task;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import v.AppLog.ErrorLogger;

class ShowingTaskClearer implements Runnable {

	final TaskManagerRpcServlet owner;

	final String hashKey;

	ShowingTaskClearer(TaskManagerRpcServlet owner, String hashKey) {
		super();
		this.owner = owner;
		this.hashKey = hashKey;
	}

	@Override
	public void run() {
		// An unknown key or a hash with no showing task does nothing at all.
		ServerRefreshHash hash = RefreshController.getInstance().findHash(hashKey);
		if (hash != null && hash.getShowingTask() != null) {
			PersistentSession session = null;
			PersistentTransaction tx = null;
			try {
				session = VPServerDesignPersistentManager.instance().getSession();
				tx = session.beginTransaction();
				// Commit happens only after the story is added; a PersistentException rolls back
				// and is logged.
				TaskService.addStory(hash, (short) 1002, hash.getUserInfoId(), null);
				if (tx != null)
					tx.commit();
			} catch (PersistentException e) {
				if (tx != null)
					try {
						tx.rollback();
					} catch (PersistentException e1) {
						ErrorLogger.log(e1);
					}
				ErrorLogger.log(e);
			} finally {
				hash.setShowingTask(null);
				if (session != null)
					try {
						// Close failures are only logged, so cleanup errors do not escape run.
						session.close();
					} catch (PersistentException e) {
						ErrorLogger.log(e);
					}
			}
		}
	}

}
