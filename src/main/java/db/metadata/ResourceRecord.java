/*
 * Describes a located record by its identifying names, parent id and exported JSON.
 */
package db.metadata;

import org.json.JSONObject;

public interface ResourceRecord {
   String getCatalog();

   String getSchema();

   String getTableName();

   String getTypeName();

   String getParentId();

   JSONObject toJson();
}
