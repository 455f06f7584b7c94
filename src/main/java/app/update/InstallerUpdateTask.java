/*
 * Refreshes the update server's product folders under the parent of the owner's WEB-INF directory.
 * For each product whose module flag is on it prunes stale files in the installer and update
 * folders; for each product whose flag is off it removes the whole folder. It then downloads the
 * given files product by product through owner.runUpdate, in the order vpsuite, bpva, vpuml, ag.
 * The finally block records the outcome on the owner and in the saved module setup, then closes
 * the persistence session.
 */
package app.update;

import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.bootstrap.UpdateServerSetup;
import app.org.FileUtils2;

import v.AppLog.ErrorLogger;

/**
 * Task to execute the download of specific resource of the update server
 */
class InstallerUpdateTask implements Runnable {
  /**
   * The module's product flags are Boolean objects, and a null flag counts as off.
   */
  final UPModule module;
  /**
   * A null array only skips that product's download loop; the arrays are also passed to
   * deleteStaleFiles.
   */
  final String[] bpvaFiles;
  final String[] vpsuiteFiles;
  final String[] vpumlFiles;
  final String[] agFiles;
  /**
   * Passed unchanged to every runUpdate call.
   */
  final boolean strict;
  final UpdateManager owner;

  InstallerUpdateTask(UpdateManager owner, UPModule module, String[] vpsuiteFiles, String[] bpvaFiles, String[] vpumlFiles, String[] agFiles, boolean strict) {
    this.owner=owner;
    this.module = module;
    this.vpsuiteFiles = vpsuiteFiles;
    this.bpvaFiles = bpvaFiles;
    this.vpumlFiles = vpumlFiles;
    this.agFiles = agFiles;
    this.strict = strict;
  }

  @Override
  public void run() {
    boolean failed = false;
    // Product folders sit beside the WEB-INF directory, in its parent.
    File parent = new File(owner.webInfDir).getParentFile();
    try {
      if (module.getVpsuite() != null && module.getVpsuite()) {
        owner.deleteStaleFiles(new File(parent, "vpsuite/installer"), vpsuiteFiles);
        owner.deleteStaleFiles(new File(parent, "vpsuite/update"), vpsuiteFiles);
      } else
        FileUtils2.deleteRecursively(new File(parent, "vpsuite"));

      // The bpva flag governs both the bpva and lz folders.
      if (module.getBpva() != null && module.getBpva()) {
        owner.deleteStaleFiles(new File(parent, "bpva/installer"), bpvaFiles);
        owner.deleteStaleFiles(new File(parent, "bpva/update"), bpvaFiles);
        owner.deleteStaleFiles(new File(parent, "lz/installer"), bpvaFiles);
        owner.deleteStaleFiles(new File(parent, "lz/update"), bpvaFiles);
      } else {
        FileUtils2.deleteRecursively(new File(parent, "bpva"));
        FileUtils2.deleteRecursively(new File(parent, "lz"));
      }

      if (module.getVpuml() != null && module.getVpuml()) {
        owner.deleteStaleFiles(new File(parent, "vpuml/installer"), vpumlFiles);
        owner.deleteStaleFiles(new File(parent, "vpuml/update"), vpumlFiles);
      } else
        FileUtils2.deleteRecursively(new File(parent, "vpuml"));

      if (module.getAg() != null && module.getAg()) {
        owner.deleteStaleFiles(new File(parent, "ag/installer"), agFiles);
        owner.deleteStaleFiles(new File(parent, "ag/update"), agFiles);
      } else
        FileUtils2.deleteRecursively(new File(parent, "ag"));

      // product codes: 1 = vpsuite, 2 = vpuml, 3 = ag, 4 = bpva
      // the first failure or cancel request ends the whole task
      if (module.getVpsuite() != null && module.getVpsuite()) {
        if (vpsuiteFiles != null) {
          for (int i = 0; i < vpsuiteFiles.length; i++) {
            // A false result stops the whole task at once; failed tells the finally block to take
            // the failure branch.
            if (!owner.runUpdate(1, module, parent, vpsuiteFiles[i], strict)) {
              failed = true;
              return;
            }
            // Cancel is checked only after a file completes, so the file in progress always
            // finishes first.
            if (owner.cancelControl != null && owner.cancelControl.isRequestCancel())
              return;
          }
        }
      }

      if (module.getBpva() != null && module.getBpva()) {
        if (bpvaFiles != null) {
          for (int i = 0; i < bpvaFiles.length; i++) {
            if (!owner.runUpdate(4, module, parent, bpvaFiles[i], strict)) {
              failed = true;
              return;
            }
            if (owner.cancelControl != null && owner.cancelControl.isRequestCancel())
              return;
          }
        }
      }

      if (module.getVpuml() != null && module.getVpuml()) {
        if (vpumlFiles != null) {
          for (int i = 0; i < vpumlFiles.length; i++) {
            if (!owner.runUpdate(2, module, parent, vpumlFiles[i], strict)) {
              failed = true;
              return;
            }
            if (owner.cancelControl != null && owner.cancelControl.isRequestCancel())
              return;
          }
        }
      }

      if (module.getAg() != null && module.getAg()) {
        if (agFiles != null) {
          for (int i = 0; i < agFiles.length; i++) {
            if (!owner.runUpdate(3, module, parent, agFiles[i], strict)) {
              failed = true;
              return;
            }
            if (owner.cancelControl != null && owner.cancelControl.isRequestCancel())
              return;
          }
        }
      }
    } finally {
      try {
        // After a cancel only the owner's downloading flag is cleared. On success the saved module
        // is marked as not downloading, the flag is cleared and the next run is scheduled. On
        // failure the setup is only marked initialized, and both downloading flags stay set.
        if (owner.cancelControl != null && owner.cancelControl.isRequestCancel()) {
          owner.downloading = false;
        } else {
          if (failed == false) {
            UpdateServerSetup.getModule().setDownloading(false);
            UpdateServerSetup.saveModule();
            owner.downloading = false;
            owner.scheduleNext();
          } else {
            UpdateServerSetup.setInitialized(true);
          }
        }
      } finally {
        try {
          // Kept in an inner finally, so the session is closed even if saving the module state
          // throws.
          PersistentSession session = VPServerDesignPersistentManager.instance().getSession(false);
          if (session != null)
            session.close();
        } catch (PersistentException ex) {
          ErrorLogger.logException(ex);
        }
      }
    }
  }
}
