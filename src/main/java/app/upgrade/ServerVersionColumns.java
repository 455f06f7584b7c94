/*
 * Adds three varchar(255) version columns, schemaVersion, dataVersion and ormVersion, to the
 * VPServer table. Its DbPatch hooks do no work: both script getters return null and apply reports
 * success. The static addVersionColumns does the actual change. It picks dialect-specific ALTER
 * statements by an integer type id, runs them as one batch in a transaction, then commits or rolls
 * back and closes the session.
 */
package app.upgrade;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import v.AppLog.ErrorLogger;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

/**
 * Server version.
 * This add columns to VPServer table to store server version.
 */
public class ServerVersionColumns extends DbPatch {

  @Override
  public String getVersion() {
    return "20120903";
  }

  @Override
  protected PatchStatement[] getScripts() {
    // The columns are added by the ALTER statements in addVersionColumns, not by scripts returned
    // here.
    return null;
  }

  @Override
  protected String[] getDataScripts() {
    return null;
  }

  @Override
  protected boolean apply(PersistentSession session)
      throws PersistentException {
    // No data changes; reporting true lets the patch count as applied.
    return true;
  }

  /**
   * Only type ids 1 to 5 select statements; any other id leaves stmts null and returns false
   * without opening a session.
   */
  public static boolean addVersionColumns(int typeId) {
    String[] stmts = null;
    switch (typeId) {
    case 1: // Oracle
      // Oracle needs varchar2 and no COLUMN keyword; MS SQL also omits COLUMN but states NULL
      // explicitly.
      stmts = new String[] {
          "ALTER TABLE VPServer ADD schemaVersion varchar2(255)",
          "ALTER TABLE VPServer ADD dataVersion varchar2(255)",
          "ALTER TABLE VPServer ADD ormVersion varchar2(255)"
          };
      break;
    case 2: // MySQL
      stmts = new String[] {
          "ALTER TABLE VPServer ADD COLUMN schemaVersion varchar(255)",
          "ALTER TABLE VPServer ADD COLUMN dataVersion varchar(255)",
          "ALTER TABLE VPServer ADD COLUMN ormVersion varchar(255)"
          };
      break;
    case 3: // MS SQL
      stmts = new String[] {
          "ALTER TABLE VPServer ADD schemaVersion varchar(255) NULL",
          "ALTER TABLE VPServer ADD dataVersion varchar(255) NULL",
          "ALTER TABLE VPServer ADD ormVersion varchar(255) NULL"
          };
      break;
    case 4: // PostgreSQL
      stmts = new String[] {
          "ALTER TABLE VPServer ADD COLUMN schemaVersion varchar(255)",
          "ALTER TABLE VPServer ADD COLUMN dataVersion varchar(255)",
          "ALTER TABLE VPServer ADD COLUMN ormVersion varchar(255)"
          };
      break;
    case 5: // HSQLDB
      stmts = new String[] {
          "ALTER TABLE VPServer ADD COLUMN schemaVersion varchar(255)",
          "ALTER TABLE VPServer ADD COLUMN dataVersion varchar(255)",
          "ALTER TABLE VPServer ADD COLUMN ormVersion varchar(255)"
          };
      break;
    }
    if (stmts != null) {
      try {
        PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
        try {
        PersistentTransaction trans = session.beginTransaction();
        // The boolean from SqlBatchWork decides between commit and rollback.
        boolean success = session.doReturningWork(new SqlBatchWork(stmts));
        try {
          if (success) {
            trans.commit();
          } else {
            trans.rollback();
          }
        } catch (PersistentException e) {
          // A failing commit or rollback gets one more rollback; if that throws, the error reaches
          // the outer catch.
          trans.rollback();
        }
        return true;
        } finally {
          // The session is closed on every path, including when an exception reaches the outer catch.
          session.close();
        }
      } catch (PersistentException e) {
        // Session or transaction errors are logged and reported as false.
        ErrorLogger.logError(e);
        return false;
      }
    }
    return false;
  }

}
