/*
 * Resolves a string address to a ResourceRecord: it parses the address into a model reference,
 * picks an element table, and for a nested id searches the element's parsed JSON. Addresses with a
 * project alias are searched in the aliased project's folder tree when that project resolves,
 * otherwise in this finder's own index. Found records are cached by the full address; misses are
 * searched again on every call.
 */
package db.metadata;

import java.sql.SQLException;

import app.big.RelationshipCollector;
import app.json.JsonObject2;
import core.json.JsonValue;
import core.json.ModelReference;
import v.AppLog.ErrorLogger;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex.ElementTable;
import core.archive.DependencyIndex;
import core.json.JsonException;
import core.json.JsonParser2;
import core.project.ProjectDocument;
import core.resolve.ProjectReference;
import app.reference.ReferenceTable;
import app.util.AddressUtils;
import app.db.LruCache;

public class RecordFinder implements RecordLookup {
   private final DependencyIndex source;
   private final ProjectDocument session;
   private final LruCache<String, ResourceRecord> cache;
   /**
    * Package-private so JsonRecord can pass it as the export scope.
    */
   final RelationshipCollector context;

   public RecordFinder(DependencyIndex source, ProjectDocument session, RelationshipCollector context) {
      this.source = source;
      this.session = session;
      // Capacity argument of 800, keyed by the address exactly as passed.
      this.cache = new LruCache<String, ResourceRecord>(800);
      this.context = context;
   }

   private ResourceRecord getCached(String key) {
      ResourceRecord record = this.cache.get(key);
      return record;
   }

   private void putCached(String key, ResourceRecord record) {
      this.cache.put(key, record);
   }

   @Override
   public ResourceRecord findRecord(String address) throws SQLException {
      // A null or empty address returns null without touching the cache.
      if(address != null && address.length() != 0) {
         ResourceRecord cached = this.getCached(address);
         if(cached != null) {
            return cached;
         }
         ModelReference reference = new ModelReference(address);
         String projectAlias = reference.getProjectAlias();
         if(projectAlias != null) {
            ReferenceTable references = this.session.getReferences(false);
            if(references != null) {
               ProjectReference projectReference = references.getReference(projectAlias);
               if(projectReference != null) {
                  ProjectDocument project = projectReference.resolveProject(this.session, null, true);
                  if(project != null) {
                     // Only the local part is searched here; a miss returns null without falling
                     // back to the local index.
                     ResourceRecord record = this.findInElements(project.getFolderTree().getElements(), reference.getLocalReference());
                     if(record != null) {
                        this.putCached(address, record);
                     }
                     return record;
                  }
               }
            }

            // Reached when the reference table, alias entry or project cannot be found: the local
            // part is searched in this finder's own index.
            ResourceRecord record = this.findInElements(this.source.getElements(), reference.getLocalReference());
            if(record != null) {
               this.putCached(address, record);
            }
            return record;
         }

         ResourceRecord record = this.findInElements(this.source.getElements(), reference);
         if(record != null) {
            this.putCached(address, record);
         }
         return record;
      }
      return null;
   }

   /**
    * Finds the element by its normalized key, then returns a record for the whole element or, with
    * a nested id, for the first object carrying that id. Null when the element or nested object is
    * absent or parsing fails.
    */
   private ResourceRecord findInElements(ElementTable elements, ModelReference reference) throws SQLException {
      String elementId = reference.getElementId();
      ArchiveElement element = elements.findElement(AddressUtils.toElementKey(elementId));
      if(element == null) {
         return null;
      } else {
         String nestedId = reference.hasNestedId()?reference.getNestedId():null;
         if(nestedId != null) {
            String content = element.getContent();
            // A substring check skips parsing when the id text is absent; a hit may still be
            // false, which the tree search rules out.
            if(!content.contains(nestedId)) {
               return null;
            } else {
               JsonObject2 root = null;

               try {
                  root = JsonParser2.parse(content);
               } catch (JsonException e) {
                  ErrorLogger.logError(e);
               }

               if(root == null) {
                  return null;
               } else {
                  JsonObject2 nested = findInObject(root, nestedId);
                  if(nested == null) {
                     return null;
                  } else {
                     // For nested object n2 inside element e1 the record gets catalog n2 and
                     // schema e1.
                     JsonRecord record = this.createRecord(nested.getId(), elementId, nested.getName(), nested.getTypeName());
                     // Storing the parsed object spares JsonRecord a second parse.
                     record.setRawValue(nested);
                     JsonValue parentId = nested.getProperty("parentId");
                     if(parentId != null) {
                        Object value = parentId.getValue();
                        // Only a string parentId is kept; other value types leave it null.
                        if(value instanceof String) {
                           record.setParentId((String)value);
                        }
                     }

                     return record;
                  }
               }
            }
         } else {
            JsonRecord record = this.createRecord(element.getId(), elementId, element.getName(), element.getTypeName());
            // Stored as unparsed text; JsonRecord parses it on first toJson.
            record.setRawValue(element.getContent());
            record.setParentId(element.getParentId());
            return record;
         }
      }
   }

   private JsonRecord createRecord(String catalog, String schema, String tableName, String typeName) {
      JsonRecord record = new JsonRecord(this, catalog, schema, tableName, typeName);
      return record;
   }

   /**
    * Searches a value depth first: objects directly, wrapped values recursively, arrays item by
    * item; other content yields null.
    */
   private static JsonObject2 findInValue(JsonValue value, String id) {
      Object content = value.getValue();
      if(content instanceof JsonObject2) {
         return findInObject((JsonObject2)content, id);
      }
      if(content instanceof JsonValue) {
         return findInValue((JsonValue)content, id);
      }
      if(content instanceof Object[]) {
         for(Object item : (Object[])content) {
            if(item instanceof JsonObject2) {
               JsonObject2 found = findInObject((JsonObject2)item, id);
               if(found != null) {
                  return found;
               }
            } else if(item instanceof JsonValue) {
               JsonObject2 found = findInValue((JsonValue)item, id);
               if(found != null) {
                  return found;
               }
            }
         }
      }
      return null;
   }

   /**
    * Checks the object's own id, then its single child, then each children entry in order,
    * returning the first match; id must be non-null.
    */
   private static JsonObject2 findInObject(JsonObject2 object, String id) {
      if(id.equals(object.getId())) {
         return object;
      }
      JsonValue child = object.getChild();
      if(child != null) {
         JsonObject2 found = findInValue(child, id);
         if(found != null) {
            return found;
         }
      }

      JsonValue[] children = object.getChildren();
      if(children != null && children.length != 0) {
         for(JsonValue item : children) {
            JsonObject2 found = findInValue(item, id);
            if(found != null) {
               return found;
            }
         }
         return null;
      }
      return null;
   }

   private static UrlUtil parseResourceName(String name) {
      if(name != null && !name.isEmpty()) {
         String[] segments = name.split(":");
         String[] parts = segments[segments.length - 1].split("\\$");
         String base = parts[0];
         String suffix = parts.length > 1?parts[1]:null;
         return new UrlUtil(base, suffix);
      }
      return null;
   }
}
