/*
 * Strips a JSON argument object down to the fields that the upsertSchema mutation and its
 * PropertyInput type accept. It then sends the mutation through GraphQLClient's admin endpoint.
 * Nothing is sent when the server URL is null.
 */
package graphql;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Set;

public class SchemaUpserter {


    /**
     * Only $name is non-null in the signature, and upsertSchema does not check that the filtered
     * variables contain it.
     */
    public static final String UPSERT_SCHEMA_MUTATION = "mutation upsertSchema($name: String!, $displayName: String, $props: [PropertyInput]) {\n" +
            "    upsertSchema(name: $name, displayName: $displayName, props: $props) {\n" +
            "\t\t \tname\n" +
            "    }\n" +
            "  \n" +
            "}";


    public static void upsertSchema(String serverUrl, String variablesJson) {
        if (serverUrl != null) {
            JsonObject jsonObject = new JsonParser().parse(variablesJson).getAsJsonObject();
            // Keys are copied to an array before the loop because Gson's keySet is a live view,
            // and removing entries while iterating it directly would throw
            // ConcurrentModificationException.
            Set<String> keys = jsonObject.keySet();
            // Keep only the arguments accepted by the upsertSchema mutation
            for (String key: keys.toArray(new String[keys.size()])) {

                if (!(key.equals("name")   ||
                        key.equals("displayName")   ||
                        key.equals("props")
                )) {
                    jsonObject.remove(key);
                }

            }

            JsonElement propsElement = jsonObject.get("props");
            if (propsElement != null) {

                // props, if present, must be an array of objects, otherwise these conversions
                // throw. For example, {"name":"a","id":3,"props":[{"name":"p","x":1}]} is sent as
                // {"name":"a","props":[{"name":"p"}]}.
                JsonArray props = propsElement.getAsJsonArray();
                for (int i = 0; i < props.size(); i++) {
                    JsonObject objProp = props.get(i).getAsJsonObject();
                    Set<String> keys2 = objProp.keySet();
                    // Keep only the fields accepted by PropertyInput
                    for (String key : keys2.toArray(new String[keys2.size()])) {
                        if (!(key.equals("name")        ||
                                key.equals("displayName")     ||
                                key.equals("dataType")        ||
                                key.equals("editorType")     ||
                                key.equals("elementRefModelType") ||
                                key.equals("enum") ||
                                key.equals("defaultValue")))
                        {
                            objProp.remove(key);
                        }
                    }
                }
            }
            // The returned object is discarded, and GraphQLClient only logs failures, so the
            // caller never learns the outcome.
            GraphQLClient.executeAdmin(serverUrl, UPSERT_SCHEMA_MUTATION, jsonObject);
        }
    }
}
