/*
 * Reads one boolean from the first row of the scrum table with a plain JDBC statement and returns
 * it as the result of the RlsBuilder callback, so callers get true only when that row exists and
 * its column is true.
 */
package app.export;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import lib.jdbc.RlsBuilder;

class ScrumFlagQuery implements RlsBuilder<Boolean> {
  final UeXcelerImporter owner;

  ScrumFlagQuery(UeXcelerImporter importer) {
    owner = importer;
  }

  public Boolean readScrumFlag(Connection connection) {
    try {
      Statement statement = connection.createStatement();
      try {
        ResultSet resultSet = statement.executeQuery("select scrum from scrum");
        try {
          if (resultSet.next()) {
            return Boolean.valueOf(resultSet.getBoolean(1));
          }
        } finally {
          resultSet.close();
        }
      } finally {
        statement.close();
      }
    } catch (SQLException e) {}
    return Boolean.valueOf(false);
  }

  @Override
  public Boolean execute(Connection connection) {
    return readScrumFlag(connection);
  }
}
