/*
 * Opens a zip file, then each further volume whose file name is the second line that
 * owner.readInfoLines returns for the previous one. The chain stops at a missing file, a path
 * already opened, a path outside the first file's folder, or fewer than two info lines. findEntry
 * searches the volumes in order and remembers which one held the entry, so openEntry only returns
 * streams for entries that came from findEntry. close shuts every volume and drops that map, so
 * the chain must not be used after close.
 */
package app.teamwork;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

class ZipVolumeChain {
  ZipFile[] zipFiles;
  private Map<ZipEntry, ZipFile> entryFiles;
  final ProjectRevisionImporter owner;
  
  public ZipVolumeChain(ProjectRevisionImporter owner, File vppFile) throws ZipException, IOException {
    this.owner = owner;
    File folder = vppFile.getParentFile();
    File file = vppFile;
    List<ZipFile> zipFiles0List = new ArrayList<ZipFile>();
    Set<String> seenPaths = new HashSet<String>();
    boolean opened = false;
    try {
      // follow the chain of volumes, each naming the next one
      while (file != null && file.exists() && seenPaths.add(file.getCanonicalPath())) {
        ZipFile zip = new ZipFile(file);
        zipFiles0List.add(zip);
        String[] info = owner.readInfoLines(zip);
        if (info != null && info.length >= 2) {
          file = new File(folder, info[1]);
          if (!isInsideFolder(folder, file)) {
            file = null;
          }
        } else {
          file = null;
        }
      }
      opened = true;
    } finally {
      // If a ZipFile constructor or readInfoLines throws, the volumes opened so far are closed
      // before the exception leaves the constructor.
      if (!opened) {
        for (ZipFile zip : zipFiles0List) {
          try {
            zip.close();
          } catch (IOException ignored) {
          }
        }
      }
    }
    this.zipFiles = zipFiles0List.toArray(new ZipFile[zipFiles0List.size()]); 
    entryFiles = new HashMap<ZipEntry, ZipFile>();
  }
  
  private static boolean isInsideFolder(File folder, File file) throws IOException {
    // A file with no parent resolves against the current directory.
    String basePath = (folder != null ? folder : new File("")).getCanonicalPath();
    // The trailing separator keeps a sibling such as /data/proj2 from matching the base
    // /data/proj.
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    return file.getCanonicalPath().startsWith(basePath);
  }
  
  public ZipEntry findEntry(String entryName) {
    for (ZipFile zip : zipFiles) {
      ZipEntry entry = zip.getEntry(entryName);
      if (entry != null) {
        entryFiles.put(entry, zip);
        return entry;
      }
    }
    return null;
  }
  
  public InputStream openEntry(ZipEntry entry) throws IOException {
    ZipFile zip = entryFiles.get(entry);
    if (zip != null) {
      return zip.getInputStream(entry);
    } else {
      return null;
    }
  }
  
  public void close() throws IOException {
    for (ZipFile zip : zipFiles) {
      zip.close();
    }
    entryFiles = null;
  }
}
