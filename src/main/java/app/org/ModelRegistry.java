/*
 * Contract for a keyed collection of ProjectInfo entries that are created on first request.
 */
package app.org;

import java.util.Map;

public interface ModelRegistry {

  ProjectInfo getOrCreate(String key);

  boolean contains(String key);

  Map<String, ProjectInfo> getEntries();

}
