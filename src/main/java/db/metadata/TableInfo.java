/*
 * Defines read access to a table's names, label, type and source.
 */
package db.metadata;

public interface TableInfo {
   String getName();

   String getLabel();

   String getType();

   String getDisplayName();

   String getSource();

   String getQualifiedName();
}
