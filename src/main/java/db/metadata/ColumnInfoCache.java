/*
 * Serves column metadata (data type, description and column name) by key, checking a bounded LRU
 * cache first and otherwise looking the key up among the diagram changes held by the
 * DependencyIndex. A found change is copied into a SimpleColumnInfo, cached under the same key and
 * returned.
 */
package db.metadata;

import app.model.DiagramChange;
import core.archive.DependencyIndex.DiagramTable;
import core.archive.DependencyIndex;
import app.db.LruCache;

public class ColumnInfoCache implements ColumnInfoProvider {
   private final DependencyIndex source;
   private final LruCache<String, ColumnInfo> cache;

   public ColumnInfoCache(DependencyIndex source) {
      this.source = source;
      // The cache holds at most 100 entries, and LruCache decides which key is evicted.
      this.cache = new LruCache<String, ColumnInfo>(100);
   }

   private ColumnInfo getCached(String key) {
      ColumnInfo info = this.cache.get(key);
      return info;
   }

   private void putCached(String key, ColumnInfo info) {
      this.cache.put(key, info);
   }

   @Override
   public ColumnInfo getColumnInfo(String key) {
      ColumnInfo cached = this.getCached(key);
      if(cached != null) {
         return cached;
      }
      DiagramChange change = this.findChange(key);
      if(change != null) {
         String dataType = change.getDataType();
         String description = change.getDescription();
         String columnName = change.getColumnName();
         SimpleColumnInfo info = new SimpleColumnInfo(dataType, description, columnName);
         this.putCached(key, info);
         return info;
      }
      // Misses are not cached, so each lookup of an unknown key queries the diagram changes again.
      return null;
   }

   private DiagramChange findChange(String key) {
      DiagramChange change = this.getMetadataSource().getChange(key);
      return change;
   }

   private DiagramTable getMetadataSource() {
      DiagramTable store = this.source.getDiagramChanges();
      return store;
   }
}
