/*
 * Looks up table info by name after normalizing it into a table key. Adapters for found entries
 * are cached, and the method returns null, uncached, when the index has no entry.
 */
package db.metadata;

import app.model.DiffPropertyEntry;
import core.archive.DependencyIndex;
import app.util.AddressUtils;
import app.db.LruCache;

public class TableInfoCache implements TableInfoProvider {
   private final DependencyIndex source;
   private final LruCache<String, TableInfo> cache;

   public TableInfoCache(DependencyIndex source) {
      this.source = source;
      this.cache = new LruCache<String, TableInfo>(500);
   }

   private TableInfo getCached(String key) {
      TableInfo info = this.cache.get(key);
      return info;
   }

   private void putCached(String key, TableInfo info) {
      this.cache.put(key, info);
   }

   @Override
   public TableInfo getTableInfo(String name) {
      // The same normalized key serves both the cache and the index lookup, so names that
      // normalize alike share one cached adapter.
      String key = AddressUtils.toTableKey(name);
      TableInfo cached = this.getCached(key);
      if(cached != null) {
         return cached;
      }
      DiffPropertyEntry entry = this.source.getPropertyEntries().getEntry(key);
      if(entry != null) {
         TableInfoAdapter adapter = new TableInfoAdapter(entry);
         this.putCached(key, adapter);
         return adapter;
      }
      return null;
   }
}
