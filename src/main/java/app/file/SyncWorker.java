/*
 * Batches pushes of design changes, keyed by organization plus project or branch, and commits each
 * from one daemon thread once it has waited the flush interval. On start the thread queues every
 * key still flagged for sync by a use case or user story, then loops over the entry at index 0.
 * scheduleSync adds or reuses an entry and wakes the thread; syncNow commits a queued entry at
 * once on the caller's thread. The queue is guarded by the worker's monitor, and commits run
 * outside it while holding the task's monitor.
 */
package app.file;

import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.checkin.Destroyable;
import app.checkin.ResourceRegistry;
import app.project.OrderedMap;

import v.AppLog.ErrorLogger;

public class SyncWorker extends Thread implements Destroyable {
  // Java properties:
  // servant.flush = number of minutes, default is 60
  private static long flushIntervalMs;
  static {
    if(ErrorLogger.isDebugEnabled() &&
        System.getProperty("servant.flush") != null) {
      flushIntervalMs = 60 * 1000 *
          Integer.parseInt(System.getProperty("servant.flush"));
    } else {
      flushIntervalMs = 1 * 60 * 60 * 1000;
    }
  }
  /**
   * Last constructed worker; the static entry points do nothing while it is null.
   */
  private static SyncWorker instance = null;

  /**
   * Pending commits keyed by taskKey; every access happens inside synchronized (this).
   */
  private OrderedMap<String, PendingSync> pendingTasks =
      new OrderedMap<String, PendingSync>();

  public SyncWorker() {
    super();
    setName("VPServant Worker");
    setDaemon(true);
    instance = this;
    ResourceRegistry.register(this);
  }

  @Override
  public void destroy() {
    super.interrupt();
  }

  public static void startWorker() {
    SyncWorker worker = new SyncWorker();
    worker.start();
  }

  @Override
  public void run() {
    try {
      List<Object[]> temp = new ArrayList<>();
      UxUseCaseCriteria uucc = new UxUseCaseCriteria();
      // Collects orgId, project id and branch id of every use case and user story whose sync flag
      // is not SYNC_NONE, so work left from before a restart is queued again.
      uucc.syncWithVPP.ne(UxUseCaseService.SYNC_NONE);
      uucc.setProjection(Projections.projectionList()
          .add(Projections.property("orgId"))
          .add(Projections.property("twProjectId"))
          .add(Projections.property("twBranchId")));
      temp.addAll(uucc.list());
      UxUserStoryCriteria uusc = new UxUserStoryCriteria();
      uusc.syncWithVPP.ne(UxUseCaseService.SYNC_NONE);
      uusc.setProjection(Projections.projectionList()
          .add(Projections.property("orgId"))
          .add(Projections.property("twProjectId"))
          .add(Projections.property("twBranchId")));
      temp.addAll(uusc.list());
      for(Object[] item : temp) {
        String projectId = (String)item[1];
        String branchId = (String)item[2];
        synchronized (this) {
          // Keys on the branch id, or the project id for trunk rows. With a one-hour interval
          // queuedAt becomes now minus 57 minutes, so the due check below passes after just over
          // three minutes.
          PendingSync task = findPending((int)item[0],
              branchId == null ? projectId: branchId, true);
          // Flush pending changes about three minutes from now
          task.queuedAt = System.currentTimeMillis() -
              flushIntervalMs + 180000L;
        }
      }
    } catch (PersistentException pe) {
      ErrorLogger.error(pe);
    } finally {
      try {
        VPServerDesignPersistentManager.instance()
            .getSession().close();
      } catch (PersistentException pe) {
        ErrorLogger.error(pe);
      }
    }
    while (!Thread.currentThread().isInterrupted()) {
      PendingSync task = null;
      // Remove from queue
      synchronized (this) {
        if (pendingTasks.isEmpty()) {
          try {
            // Sleeps until queueSync notifies; an interrupt restores the flag so the loop ends.
            this.wait();
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
        if (!pendingTasks.isEmpty())  {
          // The entry is only read here and runSync removes it, so an entry that is not yet due is
          // checked again after the sleep.
          task = pendingTasks.getByIndex(0);
        }
      }
      // Commit to server at specified timeout
      if (task != null) {
        // Time since queuedAt; the commit runs only once it exceeds the interval, otherwise the
        // thread sleeps for the remainder without holding the lock, so queueSync can still add
        // entries meanwhile.
        long nextDelay = System.currentTimeMillis() - task.queuedAt;
        if (nextDelay > flushIntervalMs) {
          runSync(task.orgId, task.projectKey);
        } else {
          try {
            Thread.sleep(flushIntervalMs - nextDelay);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
      }
    }
  }

  public static void scheduleSync(int orgId, String projectKey) {
    if (instance != null) {
      instance.queueSync(orgId, projectKey);
    }
  }

  private synchronized void queueSync(int orgId, String projectKey) {
    // An existing entry for the key keeps its queuedAt, so repeated requests merge into one commit
    // instead of postponing it.
    findPending(orgId, projectKey, true);
    this.notify();
  }

  /**
   * Commits only if an entry is queued for the key, removing it; with nothing queued it does
   * nothing.
   */
  public static void syncNow(int orgId, String projectKey) {
    if (instance != null) {
      instance.runSync(orgId, projectKey);
    }
  }

  private void runSync(int orgId, String projectKey) {
    PendingSync task = null;
    synchronized (this) {
      task = findPending(orgId, projectKey, false);
      if (task != null) {
        String key = taskKey(orgId, projectKey);
        // Removal happens under the worker lock before the commit, so a request arriving during
        // the commit creates a fresh entry rather than being lost.
        pendingTasks.remove(key);
      }
    }
    if (task != null) {
      synchronized (task) {
        VpServantCommit commit = new VpServantCommit(orgId, projectKey);
        commit.commit();
      }
    }
  }

  private PendingSync findPending(int orgId,
                                  String projectKey,
                                  boolean autoCreate) {
    String key = taskKey(orgId, projectKey);
    PendingSync task = pendingTasks.get(key);
    if (task == null && autoCreate) {
      task = new PendingSync();
      task.orgId = orgId;
      task.projectKey = projectKey;
      pendingTasks.put(key, task);
    }
    return task;
  }

  private String taskKey(int orgId, String projectKey) {
    // Joins the parts with an underscore, e.g. 12 and proj-a give 12_proj-a.
    return String.valueOf(orgId) + "_" + projectKey;
  }



}
