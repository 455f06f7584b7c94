/*
 * Tracks a set of files in a HashSet created on the first addFile, so each file is held once, and
 * remove and contains treat a never-used registry as empty. ProjectComposer.deleteStaleFiles reads
 * and prunes it.
 */
package app.purge;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

public class FileRegistry {
  
  private Collection files;
  
  public void addFile(File file) {
    if (files == null) {
      files = new HashSet();
    }
    
    files.add(file);
  }
  
  public void removeFile(File file) {
    if (files != null) {
      files.remove(file);
    }
  }
  
  public boolean containsFile(File file) {
    if (files != null) {
      return files.contains(file);
    }
    return false;
  }
}
