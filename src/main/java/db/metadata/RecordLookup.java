/*
 * Declares lookup of a resource record by its string address.
 */
package db.metadata;

import java.sql.SQLException;

public interface RecordLookup {
   ResourceRecord findRecord(String address) throws SQLException;
}
