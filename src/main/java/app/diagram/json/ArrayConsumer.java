/*
 * Receives one named group of JSON objects at a time.
 */
package app.diagram.json;

import org.json.JSONArray;

public interface ArrayConsumer {
    void accept(String groupName, JSONArray array);
}
