/*
 * Maps old ids to new ids for each table name. Entries are added as rows are inserted and looked
 * up when references are rewritten.
 */
package app.schema;

import java.util.HashMap;
import java.util.Map;

public class IdMapping {
  
  private Map<String, Map<Integer, Integer>> tableMaps = new HashMap<String, Map<Integer, Integer>>();

  /**
   * Id 0 is preseeded to map to itself for PmRow and PmColumn, so references that hold 0 keep that
   * value through remapping.
   */
  public IdMapping() {
    Map<Integer, Integer> map = new HashMap<Integer, Integer>();
    map.put(0, 0);
    tableMaps.put("PmRow", map);

    map = new HashMap<Integer, Integer>();
    map.put(0, 0);
    tableMaps.put("PmColumn", map);
  }

  public Map<Integer, Integer> getMapping(String tableName) {
    return getOrCreateMapping(tableName, false);
  }

  private Map<Integer, Integer> getOrCreateMapping(String tableName, boolean create) {
    Map<Integer, Integer> aMap = tableMaps.get(tableName);
    if (aMap == null && create) {
      aMap = new HashMap<Integer, Integer>();
      tableMaps.put(tableName, aMap);
    }
    return aMap;
  }

  public void putMapping(String tableName, int oldId, int newId) {
    Map<Integer, Integer> mapping = getOrCreateMapping(tableName, true);
    mapping.put(oldId, newId);
  }
  
  /**
   * Creates an empty map for an unknown table as a side effect, unlike getMapping, which returns
   * null. An unknown id returns null.
   */
  public Integer lookupMapping(String tableName, int oldId) {
    Map<Integer, Integer> mapping = getOrCreateMapping(tableName, true);
    return mapping.get(oldId);
  }
}
