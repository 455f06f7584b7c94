/*
 * Loads pending revision-detail files from a folder into the persistent store, one file per
 * transaction. Each file's root element goes to the inherited parse method inside a transaction
 * from the shared persistent manager, and the file is deleted once that transaction commits.
 */
package app.org;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.transfer.RevisionDetailImport;
import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

class DetailRevisionLoader extends RevisionDetailImport {
  void loadDetailFiles(File baseFolder) throws PersistentException {
    if (baseFolder.exists()) {
      File[] files = baseFolder.listFiles(new XmlFileFilter(this));
      // listFiles returns null when the path is not a readable directory, so an existing plain
      // file or an unreadable folder is skipped without any log line.
      if (files != null) {
        ErrorLogger.info("Defer loading TWProjectRevisionDetail");
        for (File file : files) {
          ErrorLogger.debug("Defer loading TWProjectRevisionDetail " + file.getName());
          XmlParser parser = new XmlParser();
          try {
          XmlElement root = parser.parse(file).getRootElement();
          PersistentSession s = VPServerDesignPersistentManager.instance().getSession();
          PersistentTransaction t = s.beginTransaction();
          try {
            parse(root);
            t.commit();
            // A file that fails to parse or commit is rolled back and kept on disk, and the error
            // ends the load, so the caller keeps the folder.
            file.delete();
          } catch (Exception ex) {
            t.rollback();
            throw new PersistentException(ex);
          }
          } finally {
            parser.close();
          }
          
          // pause briefly between files
          try {
            // The two-second pause also follows the last file, so five files add ten seconds. An
            // interrupt is only logged, and the loop moves on to the next file.
            Thread.sleep(2000);
          } catch (InterruptedException ex) {
            ErrorLogger.debug(ex);
          }
        }
        ErrorLogger.info("Finish defer loading TWProjectRevisionDetail");
      }
    }
  }
}
