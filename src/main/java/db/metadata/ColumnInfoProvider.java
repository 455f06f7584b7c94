/*
 * Declares a single lookup returning column info for a string key.
 */
package db.metadata;

public interface ColumnInfoProvider {
   ColumnInfo getColumnInfo(String key);
}
