/*
 * Contract for fetching a Gson JsonObject given a file name.
 */
package app.org;

import com.google.gson.JsonObject;

public interface JsonLookup {

  JsonObject getJson(String filename);

}
