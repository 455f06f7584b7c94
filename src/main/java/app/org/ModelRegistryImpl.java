/*
 * Keeps ProjectInfo entries in a map obtained either from empty(), as a new HashMap, or from
 * wrap(), as the caller's own map, which getOrCreate then mutates in place. A key mapped to null
 * counts as absent and gets a new entry, and getEntries exposes the live map.
 */
package app.org;

import java.util.HashMap;
import java.util.Map;

public class ModelRegistryImpl implements ModelRegistry {

  private Map<String, ProjectInfo> models;

  private ModelRegistryImpl(Map<String, ProjectInfo> models) {
    this.models = models;
  }

  public static ModelRegistryImpl empty() {
    return new ModelRegistryImpl(new HashMap<String, ProjectInfo>());
  }

  public static ModelRegistryImpl wrap(Map<String, ProjectInfo> map) {
    return new ModelRegistryImpl(map);
  }

  @Override
  public ProjectInfo getOrCreate(String key) {
    ProjectInfo value = models.get(key);
    if (value == null) {
      value = new ProjectInfo();
      models.put(key, value);
    }
    return value;
  }

  @Override
  public boolean contains(String key) {
    return models.containsKey(key);
  }

  @Override
  public Map<String, ProjectInfo> getEntries() {
    return models;
  }
}
