package app.org;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

import com.google.gwt.user.server.rpc.RPCRequest;

import app.teamwork.TeamworkServerImpl;
import app.update.UpdateServerServiceImpl;
import app.usermanager.UserManagerServiceImpl;

/**
 * The administration GWT services as web.xml maps them, each called with a GWT RPC request without a
 * web login. No compiled GWT client (and so no serialization policy to encode the answer with) is in
 * the tree: the request is decoded and the service method invoked as GWT does, the answer is the
 * thrown exception as text.
 */
class AdminGwtServicesTest {

	/** Invokes the decoded call on the service; a thrown exception becomes "//EX " and its text. */
	static String invoke(Object service, RPCRequest call) {
		try {
			return String.valueOf(call.getMethod().invoke(service, call.getParameters()));
		} catch (InvocationTargetException e) {
			return "//EX " + e.getCause();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The answer of the no-argument method of the service interface, from the servlet mounted as web.xml does. */
	static String call(Servlet servlet, String path, String serviceInterface, String method) throws Exception {
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setInitParameter("gwt.xsrf.session_cookie_name", "JSESSIONID"); // as web.xml
		context.addServlet(new ServletHolder(servlet), path);
		server.setHandler(context);
		server.start();
		try {
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			String payload = "7|0|4|http://127.0.0.1:" + port + "/|0|" + serviceInterface + "|" + method + "|1|2|3|4|0|";
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
			c.setRequestProperty("X-GWT-Permutation", "0");
			try (OutputStream out = c.getOutputStream()) {
				out.write(payload.getBytes(StandardCharsets.UTF_8));
			}
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			server.stop();
		}
	}

	static void assertNotLoggedIn(String answer) {
		assertTrue(answer.startsWith("//EX") && answer.contains("com.vp.vpserver.client.rpc.AuthorizationException")
				&& answer.contains("Not logged in"), answer);
	}

	@Test
	void userManagerRefusesWithoutLogin() throws Exception {
		assertNotLoggedIn(call(new UserManagerServiceImpl() {
			@Override
			public String processCall(RPCRequest call) {
				return invoke(this, call);
			}
		}, "/UserManagerServiceImpl", "com.vp.vpserver.client.rpc.usermanager.UserManagerController", "getUsers"));
	}

	@Test
	void teamworkServerRefusesWithoutLogin() throws Exception {
		assertNotLoggedIn(call(new TeamworkServerImpl() {
			@Override
			public String processCall(RPCRequest call) {
				return invoke(this, call);
			}
		}, "/TeamworkServerImpl", "com.vp.vpserver.client.rpc.teamworkserver.TeamworkServerController", "verifySaml2Configuration"));
	}

	@Test
	void updateServerRefusesWithoutLogin() throws Exception {
		assertNotLoggedIn(call(new UpdateServerServiceImpl() {
			@Override
			public String processCall(RPCRequest call) {
				return invoke(this, call);
			}
		}, "/UpdateServerServiceImpl", "com.vp.vpserver.client.rpc.updateserver.UpdateServerController", "getSettingWithVersions"));
	}
}
