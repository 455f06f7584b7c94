/*
 * Holds one element or nested object found by RecordFinder and turns its stored JSON, either raw
 * text or an already parsed object, into an exported JSONObject on demand. The finder fills the
 * identifying fields and then sets the raw value and parent id. toJson later reads both, along
 * with the finder's relationship context, to build the export.
 */
package db.metadata;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

import app.big.ExportSpecBuilder;
import app.big.ModelJsonExporter;
import app.json.JsonObject2;
import v.AppLog.ErrorLogger;
import core.json.JsonException;
import core.json.JsonParser2;

class JsonRecord implements ResourceRecord {
   private final String catalog;
   private final String schema;
   private final String tableName;
   private final String typeName;
   /**
    * Softly held so the exported object can be reclaimed under memory pressure and rebuilt on the
    * next toJson call.
    */
   private SoftReference<JSONObject> cachedJson;
   private String parentId;
   /**
    * Either JSON text or a parsed JsonObject2; toJson replaces text with its parse result, or with
    * null when parsing fails, so later calls never reparse.
    */
   private Object rawValue;
   final RecordFinder owner;

   JsonRecord(RecordFinder owner, String catalog, String schema, String tableName, String typeName) {
      this.owner = owner;
      this.cachedJson = null;
      this.parentId = null;
      this.catalog = catalog;
      this.schema = schema;
      this.tableName = tableName;
      this.typeName = typeName;
   }

   public void setRawValue(Object rawValue) {
      this.rawValue = rawValue;
   }

   public void setParentId(String parentId) {
      this.parentId = parentId;
   }

   @Override
   public String getCatalog() {
      return this.catalog;
   }

   @Override
   public String getSchema() {
      return this.schema;
   }

   @Override
   public String getTableName() {
      return this.tableName;
   }

   @Override
   public String getTypeName() {
      return this.typeName;
   }

   @Override
   public String getParentId() {
      return this.parentId;
   }

   @Override
   public JSONObject toJson() {
      if(this.cachedJson != null) {
         JSONObject json = this.cachedJson.get();
         if(json != null) {
            return json;
         }

         this.cachedJson = null;
      }

      if(this.rawValue != null) {
         // Raw text is parsed lazily on first use
         if(this.rawValue instanceof String) {
            String text = (String)this.rawValue;

            try {
               this.rawValue = JsonParser2.parse(text);
            } catch (JsonException e) {
               ErrorLogger.logError(e);
               this.rawValue = null;
            }
         }

         if(this.rawValue instanceof JsonObject2) {
            JsonObject2 object = (JsonObject2)this.rawValue;
            // The parsed object stays in rawValue, so a rebuild after the soft reference is
            // cleared reexports without parsing again.
            JSONObject json = ModelJsonExporter.exportSpecToJson(new ExportSpecBuilder(object).setParentId(this.parentId).setContext(this.owner).setScope(this.owner.context).build());
            this.cachedJson = new SoftReference<JSONObject>(json);
            return json;
         }
      }

      return null;
   }
}
