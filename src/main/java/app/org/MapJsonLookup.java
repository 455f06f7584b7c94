/*
 * Serves JsonLookup from a map held by reference, returning the object stored under the id or null
 * when absent.
 */
package app.org;

import com.google.gson.JsonObject;

import java.util.Map;

public class MapJsonLookup implements JsonLookup {

  private Map<String, JsonObject> jsonById;

  public MapJsonLookup(Map<String, JsonObject> jsonById) {
    this.jsonById = jsonById;
  }

  @Override
  public JsonObject getJson(String id) {
    return jsonById.get(id);
  }
}
