/*
 * Defines read access to a column's name, data type and description.
 */
package db.metadata;

public interface ColumnInfo {
   String getColumnName();

   String getDataType();

   String getDescription();
}
