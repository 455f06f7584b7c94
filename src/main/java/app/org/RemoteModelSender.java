/*
 * Sends each model as a GraphQL createModel mutation to the endpoint fixed at construction. The
 * mutation's projectId variable comes from the call argument, while the stored projectId goes to
 * GraphQLClient.executeGraphQL as its last argument. The name may be null because the mutation
 * declares it optional, and json becomes the properties variable.
 */
package app.org;

import com.google.gson.JsonObject;

import graphql.GraphQLClient;

public class RemoteModelSender implements ModelSender {

  private String endpoint;
  private int projectId;

  public RemoteModelSender(String endpoint, int projectId) {
    this.endpoint = endpoint;
    this.projectId = projectId;
  }

  @Override
  public void sendModel(String id, int projectId, String modelType, String name, JsonObject json) {
    String query = "mutation createModel($id: String!, $projectId: Int!, $modelType: String!, $name: String, $properties: JSON){\n" + "createModel(_id: $id, projectId: $projectId, modelType: $modelType, name: $name, properties: $properties) {\n" + "  _id\n" + "}\n" + "}";
    JsonObject variables = new JsonObject();
    variables.addProperty("id", id);
    variables.addProperty("projectId", projectId);
    variables.addProperty("modelType", modelType);
    variables.addProperty("name", name);
    variables.add("properties", json);
    GraphQLClient.executeGraphQL(endpoint, query, variables, this.projectId);
  }
}
