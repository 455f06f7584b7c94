/*
 * Background task that runs one blocking install for an update type and then clears that type's
 * updating flag in the manager.
 */
package app.update2;

import java.io.File;

class UpdateRunner implements Runnable {

    final int updateType;
    final File updateDir;
    final UpdateManager manager;

    UpdateRunner(UpdateManager manager, int updateType, File updateDir) {
        this.manager = manager;
        this.updateType = updateType;
        this.updateDir = updateDir;
    }

    @Override
    public void run() {
        // The installer jar is WEB-INF/lib/platforminstaller.jar and the log is
        // WEB-INF/vpupdate.log; the flag is cleared only after runInstall returns.
        PlatformInstaller.runInstall(updateType == UpdateManager.BPVA, manager.getVersion(updateType), updateDir, new File(manager.webInfPath, "/lib/platforminstaller.jar"), new File(manager.webInfPath, "vpupdate.log").getAbsolutePath());
        manager.setUpdating(updateType, false);
    }

}
