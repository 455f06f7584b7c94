/*
 * A daemon thread waits for the server worker to be ready and pauses briefly. Then, once a day, it
 * deletes entries in the temporary asset folder last modified more than a day earlier. Interrupts
 * are logged and re-flagged so the loop stops at its next check.
 */
package app.org;

import app.servercomm.ServerCommFacade;

import com.vp.vpserver.server.diagram.rest.WDAssetResource;

import v.AppLog.ErrorLogger;

import java.io.File;

class TempAssetCleaner extends Thread {

    public TempAssetCleaner() {
        super("TempAssetCleaner");
        this.setDaemon(true);
    }

    @Override
    public void run() {
        // Polls every ten seconds; an interrupt here ends the thread before any cleaning.
        while (!ServerCommFacade.getInstance().isWorkerReady()) {
            try {
                Thread.sleep(10000);
            }
            catch (InterruptedException e) {
                ErrorLogger.logException(e);
                Thread.currentThread().interrupt();
                return;
            }
        }

        try {
            // The start delay is 5 seconds in debug mode and 60 otherwise; an interrupt here sets
            // the flag, so the loop exits before the first clean.
            Thread.sleep((ErrorLogger.isDebugMode() ? 5 : 60) * 1000);
        }
        catch (InterruptedException e) {
            ErrorLogger.logException(e);
            Thread.currentThread().interrupt();
        }

        ErrorLogger.debug("Start TempAssetCleaner");

        for (;;) {
            if (this.isInterrupted()) {
                break;
            }

            try {
                cleanExpiredAssets();
            }
            catch (Throwable t) {
                ErrorLogger.logException(t);
            }

            try {
                // 24 * 1000 * 60 * 60 is 86,400,000 ms, well inside int range.
                Thread.sleep(24 * 1000 * 60 * 60); // 1 DAY
            }
            catch (InterruptedException e) {
                ErrorLogger.logException(e);
                // keep the interrupt so the loop ends
                Thread.currentThread().interrupt();
            }
        }
    }

    public void cleanExpiredAssets() {
        long recentTime = System.currentTimeMillis() - (24 * 60 * 60 * 1000); // 1 Day ago
        int count = 0;
        File assetsDir = WDAssetResource.getTempAssetFolder(null, false);
        if (assetsDir == null) {
            return;
        }

        // Only direct children are checked, and listFiles gives null if the folder cannot be
        // listed. count includes only deletes that succeeded, so a non-empty subdirectory is left
        // and not counted.
        File[] files = assetsDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.lastModified() < recentTime) {
                    if (file.delete()) {
                        count++;
                    }
                }
            }
        }
        ErrorLogger.debug("[TempAssetCleaner] Deleted " + count + " temp assets");
    }

}
