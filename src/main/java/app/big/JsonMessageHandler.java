/*
 * Lets an implementation process one parsed JSON message, passing any failure to the caller as an
 * exception.
 */
package app.big;

import org.json.JSONObject;

public interface JsonMessageHandler {

    public void handleMessage(JSONObject message) throws Exception;
}
