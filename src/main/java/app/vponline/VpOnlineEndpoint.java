package app.vponline;

import javax.websocket.server.ServerEndpoint;

/**
 * The online instance's websocket, added by AppLifecycleListener for instance type 1 only. Nothing in
 * the tree sends or reads a message on it, so it only takes the connection.
 */
@ServerEndpoint("/ws/vponline")
public class VpOnlineEndpoint {
}
