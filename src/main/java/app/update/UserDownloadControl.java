package app.update;

import com.vp.vpserver.server.jsp.UpdateExecuteNext.DownloadByUserControl;

import java.io.File;

import app.bootstrap.VPServerManager;

/**
 * Update Server download implementation via user request
 */
public class UserDownloadControl extends DownloadByUserControl {

  /**
   * Indicates if download failed or not
   */
  private boolean failed;

  /**
   * Constructs a UserDownloadControl download update logger
   */
  public UserDownloadControl() {
    super(new File(VPServerManager.getServer().getLogFolder(), "vpupdatedownload.log").getAbsolutePath());
  }

  // Overrides=========================================================

  @Override
  public void downloadFinished(boolean success) {
    this.failed = !success;
  }

  /**
   * Checks if download fails or not
   * @return true for failure
   */
  public boolean isFailed() {
    return failed;
  }
}
