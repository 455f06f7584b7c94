package app.handler2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.security.KeyPairGenerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.auth0.jwt.JWT;
import com.vp.vpserver.server.model.TestSchema;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import app.checkin.AuthenticationService;
import app.org.CryptoKeys;
import app.org.LoginTokenFactory;
import app.servercomm.ServerCommFacade;
import app.servercomm.ServerCommWorker;
import app.servercomm.SessionResult;

/**
 * The desktop client's login tokens (web login token, auto-login URL) for a signed-in session, on a server the
 * setup wizard installed: the address a token is bound to is the one LoginServlet.tryTokenLogin compares it with,
 * the request's remote address, also when a proxy on the way adds X-Forwarded-For.
 */
class LoginTokenHandlersTest {
	static final String SCHEMA = "login_token_handlers_test";
	static String sessionId;

	@BeforeAll
	static void install() throws Exception {
		TestSchema.install(SCHEMA, "Tokens");
		CryptoKeys.setPrivateKey(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		ServerCommWorker running = (ServerCommWorker) Proxy.newProxyInstance(LoginTokenHandlersTest.class.getClassLoader(), new Class<?>[] { ServerCommWorker.class },
				(p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running);
		SessionResult signedIn = ServerCommFacade.getInstance().loginForResult("Admin", "127.0.0.1", true, "web", "http://127.0.0.1/HandlerDispatchServlet");
		sessionId = signedIn.getSession().getSessionId();
	}

	@AfterAll
	static void drop() throws Exception {
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		TestSchema.drop(VPServerDesignPersistentManager.instance(), SCHEMA);
	}

	/** What the handler writes for the session's request from 10.0.0.5 that carries X-Forwarded-For: 192.0.2.7. */
	static String answer(StreamResponseHandler handler) {
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(LoginTokenHandlersTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getParameter") && "sessionId".equals(a[0]) ? sessionId : m.getName().equals("getRemoteAddr") ? "10.0.0.5"
						: m.getName().equals("getHeader") && "X-Forwarded-For".equals(a[0]) ? "192.0.2.7" : null);
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(LoginTokenHandlersTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getWriter") ? writer : null);
		handler.handle(null, req, resp);
		return out.toString().trim();
	}

	static String ip(String token) {
		return JWT.decode(token).getClaim(LoginTokenFactory.IP_CLAIM).asString();
	}

	@Test
	void webLoginTokenIsBoundToTheRemoteAddress() {
		assertEquals("10.0.0.5", ip(answer(new GenerateWebLoginTokenHandler())));
	}

	@Test
	void autoLoginUrlTokenIsBoundToTheRemoteAddress() throws Exception {
		String url = answer(new GenerateAutoLoginUrlHandler());
		String token = URLDecoder.decode(url.replaceAll(".*[?&]session=([^&]*).*", "$1"), "UTF-8");
		assertEquals("10.0.0.5", ip(token));
	}
}
