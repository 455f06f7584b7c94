/*
 * Accepts file names ending in ".xml" in any letter case; the owner loader is stored but not used.
 */
package app.org;

import java.io.File;
import java.io.FilenameFilter;

class XmlFileFilter implements FilenameFilter {
  
  final DetailRevisionLoader owner;
  XmlFileFilter(DetailRevisionLoader loader) {
    owner = loader;
  }
  
  public boolean accept(File dir, String name) {
    String fn = name.toLowerCase();
    return fn.endsWith(".xml");
  }
}
