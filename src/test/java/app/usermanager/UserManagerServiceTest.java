package app.usermanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

import com.google.gwt.user.server.rpc.RPCRequest;

/**
 * The user manager GWT service as web.xml maps it, called with a GWT RPC request without a web login.
 * No compiled GWT client (and so no serialization policy to encode the answer with) is in the tree:
 * the request is decoded and the service method invoked as GWT does, the answer is the thrown exception as text.
 */
class UserManagerServiceTest {

    @Test
    void userListRefusedWithoutLogin() throws Exception {
        Server server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setInitParameter("gwt.xsrf.session_cookie_name", "JSESSIONID"); // as web.xml
        context.addServlet(new ServletHolder(new UserManagerServiceImpl() {
            @Override
            public String processCall(RPCRequest call) {
                try {
                    return String.valueOf(call.getMethod().invoke(this, call.getParameters()));
                } catch (InvocationTargetException e) {
                    return "//EX " + e.getCause();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }), "/UserManagerServiceImpl");
        server.setHandler(context);
        server.start();
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            String payload = "7|0|4|http://127.0.0.1:" + port + "/|0|"
                    + "com.vp.vpserver.client.rpc.usermanager.UserManagerController|getUsers|1|2|3|4|0|";
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/UserManagerServiceImpl").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
            c.setRequestProperty("X-GWT-Permutation", "0");
            try (OutputStream out = c.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body.startsWith("//EX") && body.contains("com.vp.vpserver.client.rpc.AuthorizationException")
                    && body.contains("Not logged in"), body);
        } finally {
            server.stop();
        }
    }
}
