/*
 * Listener that keeps the file passed to found; getFile returns null when only notFound was
 * called.
 */
package app.purge;

import java.io.File;

class FileLookupResult implements FileLookupListener {
  private File file = null;
  
  public void found(File aFile, long monthTs) {
    file = aFile;
  }
  
  public void notFound() {
  }

  public File getFile() {
    return file;
  }
  
  
}
