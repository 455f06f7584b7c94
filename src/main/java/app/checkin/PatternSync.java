/*
 * Guards a server-side directory of pattern files with a single-user sync lock. A client first
 * calls syncPatterns, which takes the lock for its user name, starts a one-shot timeout timer and
 * returns the files in the repository directory. It then calls uploadPatterns to copy in new files
 * and delete removed ones, or cancelSync to give the lock up. restartTimer pushes the timeout
 * back, and if the timer fires the lock is dropped; syncUser and the timer are cleared together by
 * resetSyncState.
 */
package app.checkin;

import java.io.File;
import java.io.IOException;

import javax.swing.Timer;

import core.comm.FolderList;
import core.comm.SyncPattern;
import core.pattern.PatternData;
import core.io.FileCopier;
import v.AppLog;
import core.i18n.Messages;
import app.servercomm.UserSession;

/**
 * Pattern (*.pat) Server, manages the pattern repository
 *
 */
public class PatternSync {
    private static final String PATTERN_REPO_DIR = "vp_design_pattern_repo";
    /**
     * Three minutes (180000 ms) without a restart before the lock is released on its own.
     */
    private static final int PATTERN_SYNC_TIMEOUT_MS = 60000 * 3;

    private final String rootDir;
    /**
     * One-shot timer for the current lock; null while no sync is in progress.
     */
    private Timer timeoutTimer;
    /**
     * Holds the role of the locking session, not its user name, and is cleared with the lock.
     */
    private String syncUserName;
    /**
     * The user who is synchronizing data
     */
    private String syncUser;

    public PatternSync(String root) {
        rootDir = root;
    }

    private File getPatternDir() {
        return new File(rootDir, PATTERN_REPO_DIR);
    }


    /**
     * Handle a pattern repository directory sync, the client should send this
     * request when start synchronize a pattern repository, so we should lock
     * all pattern files, until the cancelSyncPattern or uploadPattern request
     * received.
     *
     * @param request the UserSession of current user
     * @return the result, holding the pattern files of the repository
     *         directory if that directory exists
     */
    public synchronized PatternData syncPatterns(
            UserSession request) {
        PatternData res = new PatternData();
        boolean shouldSync = false;
        if (syncUser == null) {
            shouldSync = true;
        } else if (!syncUser.equals(request.getUserName())) {
            res.setErrorMessage(
                    Messages.getInstance().format(
                            "{0} is synchronizing, please try again later.",
                            new String[] {
                                syncUser
                            }
                    )
            );
        } else { //locker is the same client
            // A repeat request from the holder stops its old timer first, so only the new timer
            // can end this lock.
            cancelSync();
            shouldSync = true;
        }
        if (shouldSync) {
            syncUserName = request.getRole();
            syncUser = request.getUserName();
            startTimeoutTimer();
            File root = getPatternDir();
            // A missing directory still gives a successful result, just without files.
            if (root.exists()) {
                res.setFiles(
                    root.listFiles(
                        new PatFileFilter(this)));
            }
            res.setSuccess(true);
        }
        return res;
    }

    private void startTimeoutTimer() {
        timeoutTimer = new Timer(PATTERN_SYNC_TIMEOUT_MS,
                new SyncTimeoutListener(this));
        timeoutTimer.setRepeats(false);
        timeoutTimer.start();
    }

    public synchronized void restartTimer() {
        AppLog.info("sunc pattern restart timer " + timeoutTimer); //$NON-NLS-1$
        if (timeoutTimer != null) {
            timeoutTimer.restart();
        }
    }

    final void onSyncTimeout() {
        AppLog.warn("Sync. pattern timeout , user name: " + syncUser); //$NON-NLS-1$
        cancelSync();
    }

    /**
     * Unlock the sync lock
     */
    public void cancelSync() {
        AppLog.info("cancelSyncPattern , user name: " + syncUser); //$NON-NLS-1$
        resetSyncState();
    }

    private synchronized void resetSyncState() {
        syncUserName = null;
        syncUser = null;
        if (timeoutTimer != null) {
            timeoutTimer.stop();
            timeoutTimer = null;
        }
    }

    public FolderList uploadPatterns(
            SyncPattern request) {
        FolderList res = new FolderList();
        File[] patternFiles = request.getPatternFiles();
        if (patternFiles != null) {
            File oot = getPatternDir();
            // Created on first upload; files are copied by name only, so any directory part of the
            // source path is dropped.
            if (!oot.exists()) {
                oot.mkdirs();
            }
            for (File f: patternFiles) {
                FileCopier.copyFile(f,
                    new File(oot, f.getName()));
            }
        }
        String[] deletedPatterns = request.getDeletedPatterns();
        if (deletedPatterns != null && deletedPatterns.length > 0) {
            File root = getPatternDir();
            for (String patName: deletedPatterns) {
                File f = new File(root, patName);
                // Names come from the request, so a name such as "../x.pat" that resolves outside
                // the repository is skipped rather than deleted.
                if (isInDir(root, f)) {
                    f.delete();
                }
            }
        }
        // Finishing an upload releases the lock and stops the timer.
        resetSyncState();
        res.setSuccess(true);
        return res;
    }

    private static boolean isInDir(File dir, File f) {
        try {
            File base = dir.getCanonicalFile();
            File target = f.getCanonicalFile();
            // Canonical paths resolve ".." and links; Path.startsWith compares whole name
            // elements, so "repo2/a" is not inside "repo", and the directory itself is excluded.
            return !target.equals(base)
                    && target.toPath().startsWith(base.toPath());
        } catch (IOException ex) {
            AppLog.logException(ex);
            return false;
        }
    }
}
