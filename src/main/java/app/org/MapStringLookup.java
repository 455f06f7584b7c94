/*
 * Answers StringLookup from a map held by reference. The no-argument constructor starts with an
 * empty map, and a null map answers null for every key.
 */
package app.org;

import java.util.HashMap;
import java.util.Map;

public class MapStringLookup implements StringLookup {

  private Map<String, String> values;

  public MapStringLookup() {
    this(new HashMap<String, String>());
  }

  public MapStringLookup(Map<String, String> values) {
    this.values = values;
  }

  @Override
  public String lookup(String key) {
    if (values == null)
      return null;
    return values.get(key);
  }
}
