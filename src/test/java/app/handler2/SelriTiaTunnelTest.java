package app.handler2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaRequestType;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaShowTopicsRequestData;

import app.checkin.AuthenticationService;
import app.org.HandlerDispatchServlet;
import app.org.InstanceConfig;
import app.servercomm.ServerCommFacade;
import app.servercomm.ServerCommWorker;

/**
 * The desktop client's SelriTia tunnel: code 1002 of HandlerDispatchServlet (web.xml's /HandlerDispatchServlet).
 * Every answer is gzip: empty while the repository server is not started, a result refusing a session the server
 * does not know once it runs.
 */
class SelriTiaTunnelTest {

	/** The gunzipped answer to a tunnel call. */
	static byte[] post(Map<String, String> form) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ServletOutputStream sout = new ServletOutputStream() {
			public void write(int b) {
				out.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener l) {
			}
		};
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(SelriTiaTunnelTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getMethod") ? "POST" : m.getName().equals("getParameter") ? form.get(a[0])
						: m.getName().equals("getParameterNames") ? java.util.Collections.enumeration(form.keySet())
						: m.getName().equals("getRequestURL") ? new StringBuffer("http://localhost/HandlerDispatchServlet") : null);
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(SelriTiaTunnelTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getOutputStream") ? sout : null);
		new HandlerDispatchServlet().service(req, resp);
		return new GZIPInputStream(new ByteArrayInputStream(out.toByteArray())).readAllBytes();
	}

	@Test
	void tunnelAnswersNothingUntilTheRepositoryRunsThenRefusesAnUnknownSession() throws Exception {
		InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
		TWKSelritiaRequest request = new TWKSelritiaRequest();
		request.setRequestType(TWKSelritiaRequestType.ShowTopics);
		request.setRequestData(new TWKSelritiaShowTopicsRequestData());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream o = new ObjectOutputStream(bytes)) {
			o.writeObject(request);
		}
		Map<String, String> form = Map.of("type", "1002", "sessionId", "no-such-session", "tmData", Base64.getEncoder().encodeToString(bytes.toByteArray()));

		assertEquals(0, post(form).length);

		ServerCommWorker running = (ServerCommWorker) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServerCommWorker.class },
				(p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
		ServerCommFacade.getInstance().initialize(new AuthenticationService(), running);
		try {
			TWKSelritiaResult result = (TWKSelritiaResult) new ObjectInputStream(new ByteArrayInputStream(post(form))).readObject();
			assertEquals("Invalid session, please login again.", result.getResultData().getErrorMessage());
		} finally {
			ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
		}
	}
}
