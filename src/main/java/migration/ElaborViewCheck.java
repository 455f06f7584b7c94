/*
 * Hibernate work callback that reports whether the first row of the EVModule table has both its
 * configured and enabled columns true.
 */
package migration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.ReturningWork;

class ElaborViewCheck implements ReturningWork<Boolean> {

  ElaborViewCheck(ExportVPServerMain owner) {
  }

  public Boolean execute(Connection conn) throws SQLException {
    Statement stmt = conn.createStatement();
    boolean result = false;
    try {
      ResultSet rs = stmt.executeQuery("select configured, enabled from EVModule");
      // No row, a missing table or any query error all yield false; the statement is closed either
      // way.
      if (rs.next())
        result = rs.getBoolean(1) && rs.getBoolean(2); //configured && enabled
      rs.close();
    }
    catch (Exception e) {
      // ignored; treated as not enabled
    }
    finally {
      stmt.close();
    }
    
    return result;
  }
}
