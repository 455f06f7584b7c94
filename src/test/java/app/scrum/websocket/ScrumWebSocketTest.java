/*
 * Starts Jetty on a free port with the JSR-356 container and AppLifecycleListener, which registers
 * the two websocket endpoints. Each test connects a client whose endpoint puts every text reply
 * onto a queue. The test sends one frame and waits up to 10 seconds for each expected reply.
 */
package app.scrum.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.nio.file.Files;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.vp.vpserver.server.scrum.rest.ScClientController;

import app.org.InstanceConfig;
import app.teamwork.AppLifecycleListener;

/** The websockets as AppLifecycleListener adds them: /ws/scrum and /ws/graphql. */
class ScrumWebSocketTest {
    private static Server server;
    private static int port;
    /**
     * An instance field, so each test gets a fresh queue. add throws once four replies are waiting
     * unread.
     */
    private final BlockingQueue<String> replies = new ArrayBlockingQueue<>(4);

    @BeforeAll
    static void start() throws Exception {
        // InstanceConfig is given a temporary home before the listener runs at server start.
        InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
        // Port 0 lets the operating system choose a free port, which is read back after start.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // The websocket container is configured before the listener is added, so that it exists
        // when the listener registers the endpoints at startup.
        WebSocketServerContainerInitializer.configure(context, null);
        context.addEventListener(new AppLifecycleListener());
        server.setHandler(context);
        server.start();
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private Session connect(String path) throws Exception {
        return ContainerProvider.getWebSocketContainer().connectToServer(new Endpoint() {
            @Override
            public void onOpen(Session s, EndpointConfig config) {
                s.addMessageHandler(new MessageHandler.Whole<String>() {
                    @Override
                    public void onMessage(String text) {
                        // Called on the container's thread; the blocking queue passes the text to
                        // the test thread.
                        replies.add(text);
                    }
                });
            }
        }, URI.create("ws://127.0.0.1:" + port + path));
    }

    @Test
    void scrumSetupBindsKnownClientOnly() throws Exception {
        Session session = connect("/ws/scrum");
        // Registers a client with the controller, so its id is known when the setup frame refers
        // to it.
        String clientId = ScClientController.instance().createClientInfo(7, "browser", TimeZone.getDefault()).getClientId();
        session.getBasicRemote().sendText("setup:" + clientId);
        // poll returns null after 10 seconds without a reply, and assertEquals then fails.
        assertEquals("OK", replies.poll(10, TimeUnit.SECONDS));
        // Sent on the same session, so a second setup with an unknown id gets its own reply.
        session.getBasicRemote().sendText("setup:no-such-client");
        assertEquals("FAILED", replies.poll(10, TimeUnit.SECONDS));
        session.close();
    }

    @Test
    void graphqlSubscriptionRefusedWithoutToken() throws Exception {
        Session session = connect("/ws/graphql");
        // The subscribe message carries no token field, which leads to the UNAUTHORIZED reply.
        session.getBasicRemote().sendText("{\"action\":\"subscribe\",\"type\":\"ScSprintTeam\"}");
        assertEquals("UNAUTHORIZED", replies.poll(10, TimeUnit.SECONDS));
        session.close();
    }
}
