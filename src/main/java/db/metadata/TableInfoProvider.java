/*
 * Declares lookup of table info by a table name.
 */
package db.metadata;

public interface TableInfoProvider {
   TableInfo getTableInfo(String name);
}
