/*
 * Runs a list of SQL statements in order on one JDBC Statement as Hibernate ReturningWork, echoing
 * each to standard output and stopping at the first SQLException. If all pass, it copies
 * VPServer.version into the three version columns, and it returns true only when every statement
 * and that update succeeded.
 */
package app.upgrade;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.jdbc.ReturningWork;

final class SqlBatchWork implements ReturningWork<Boolean> {
  
  final String[] statements;
  SqlBatchWork(String[] stmts) {
    this.statements = stmts;
  }

  public Boolean execute(Connection connection) throws SQLException {
    return runStatements(connection);
  }

  public Boolean runStatements(Connection connection) throws SQLException {
    boolean success = true;
    Statement stmt = connection.createStatement();
    try {
      for (String sql : statements) {
        System.out.println("execute> " + sql);
        stmt.executeUpdate(sql);
      }
    } catch (SQLException e) {
      success = false;
    }
    if (success) {
      try {
        stmt.executeUpdate("UPDATE VPServer set schemaVersion = version, dataVersion = version, ormVersion = version");
      } catch (SQLException e) {
        success = false;
      }
    }
    stmt.close();
    return success;
  }

}
