package app.update;

/**
 * Receives progress steps; InstallerDownloader reports 1 per attempted download.
 */
public interface ProgressListener {
  public void onProgress(int progress);
}
