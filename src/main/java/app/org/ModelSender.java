/*
 * Contract for sending one model's id, project, type, name and JSON properties.
 */
package app.org;

import com.google.gson.JsonObject;

public interface ModelSender {

  void sendModel(String id, int projectId, String modelType, String name, JsonObject json);

}
