/*
 * Lets a scrum client bind its WebSocket at /ws/scrum by sending "setup:" followed by an id the
 * client controller already knows. The String that the message handler returns is sent back to the
 * peer. On close, the controller is told which session ended, and errors are only logged.
 */
package app.scrum.websocket;

import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;

import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import v.AppLog.ErrorLogger;

@ServerEndpoint(value = "/ws/scrum", encoders = {RefreshMessageEncoder.class})
public class ScrumWebSocketEndpoint {

    @OnMessage
    public String handleMessage(String message, Session session) {
        if (message.startsWith("setup:")) {
            // For "setup:abc" the id is "abc". A message without the prefix, or an id with no
            // registered client, gets "FAILED".
            String clientId = message.substring("setup:".length());
            ScClientInfo client = ScClientController.instance().getClient(clientId);
            if (client != null) {
                client.setWebSocketSession(session);
                return "OK";
            }
        }

        return "FAILED";
    }

    @OnClose
    public void handleClose(Session session) {
        ScClientController.instance().sessionClosed(session);
    }

    @OnError
    public void handleError(Throwable t) {
        ErrorLogger.error(t);
    }

}
