/*
 * Loads revision data that was left on disk, on a daemon thread, some time after startup.
 * startLoading starts a DeferredLoadThread, which sleeps and then calls loadRevisions.
 * loadRevisions first reads an id map file and fills an ObjectCache that maps old revision ids to
 * revisions already in the database. It then hands that cache to a DetailRevisionLoader for the
 * detail files, and finally deletes the source folder.
 */
package app.org;

import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDAO;

import java.io.File;
import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.ObjectCache;
import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Loads revision data from XML files in a background thread after a delay.
 */
public class DeferredXmlLoader {
  public static final String DEFERRED_LOADER_NAME = "deferredLoader";
  
  /**
   * A missing folder starts no thread. The daemon flag means a pending load does not keep the JVM
   * alive at shutdown.
   */
  public void startLoading(File sourceFolder) {
    if (sourceFolder.exists()) {
      DeferredLoadThread t = new DeferredLoadThread(this, "DeferredXmlLoader Thread", sourceFolder); 
      t.setDaemon(true);
      t.start();
    }
  }
  
  final void loadRevisions(File sourceFolder) {
    try {
      // first map all revision ids
      File fmap = new File(sourceFolder, "TWProjectRevision_Id.xml");
      // Without the id map nothing is loaded and the folder is kept. With it, the folder is
      // deleted recursively after the detail pass, including detail files whose import failed.
      if (fmap.exists()) {
        ObjectCache cache = new ObjectCache();
        mapRevisionIds(cache, fmap);

        // then load revision details
        DetailRevisionLoader loader = new DetailRevisionLoader();
        loader.setCache(cache);
        loader.loadDetailFiles(new File(sourceFolder, "TWProjectRevisionDetail"));
        
        FileUtils2.deleteRecursively(sourceFolder);
      }
    } catch (PersistentException ex) {
      ErrorLogger.debug(ex);
    }
  }
  
  /**
   * Each TWProjectRevision element maps an oldId attribute to a newId. For example, oldId 5 and
   * newId 42 loads revision 42 and caches it under key 5, so detail imports can resolve references
   * to old id 5.
   */
  private void mapRevisionIds(ObjectCache cache, File fmap) {
    XmlParser parser = new XmlParser();
    for (Iterator it = parser.parse(fmap).getRootElement().getChildren("TWProjectRevision"); it.hasNext(); ) {
      XmlElement elem = (XmlElement)it.next();
      int oldId = elem.getIntAttribute("oldId");
      int newId = elem.getIntAttribute("newId");
      
      try {
        TWProjectRevision revision = TWProjectRevisionDAO.loadTWProjectRevisionByORMID(newId);
        cache.putObject("TWProjectRevision", revision, Integer.valueOf(oldId));
      } catch (PersistentException ex) {
        ErrorLogger.debug(ex);
      }
    }
    parser.close();
  }
}
