/*
 * Adapts JSON messages to the update pipeline by handing each one unchanged to
 * UpdateToPostgreSQLHandler.processUpdate.
 */
package app.pelviria;

import org.json.JSONObject;

import app.big.JsonMessageHandler;

final class UpdateMessageHandler implements JsonMessageHandler {

	@Override
	public void handleMessage(JSONObject jo) throws Exception {
		UpdateToPostgreSQLHandler.processUpdate(jo);
	}

}
