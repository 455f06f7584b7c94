/*
 * Contract for fetching a Gson JsonObject given a string key.
 */
package app.org;

import com.google.gson.JsonObject;

public interface JsonProvider {

  JsonObject getJson(String key);

}
