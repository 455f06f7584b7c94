/*
 * Finds a ResourceRecord by id; DisplayNameResolver treats a null result as "not found".
 */
package app.diagram.json;

import db.metadata.ResourceRecord;

public interface ModelLookup {

    ResourceRecord findModel(String id);

}
