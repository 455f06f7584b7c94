/*
 * Tests the signed server-to-server servlet by calling its service method directly, with proxy
 * requests and responses and a binary body built by request. The response's status and output are
 * captured in the shared fields status and out. The main test follows the order the protocol
 * needs: take a token, execute with a document enciphered under it, then release the token. The
 * second test checks the refusals for a wrong auth value, an unknown service, a registered
 * client's address, and the HTTP method.
 */
package servercomm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import app.servercomm.ByteSwapCipher;
import app.servercomm.ProjectArchiver;
import common.xml.XmlDocument;
import core.util.PasswordHasher;

import web.ServletStreams;

/**
 * The signed server-to-server channel at /servlet/servercomm: a registered client takes a
 * communication token, executes a command with a document enciphered under it, and releases it.
 */
class ServerCommServletTest {
	/**
	 * The auth value the servlet accepts; the second test shows that any other value, such as
	 * "wrong", gets 401.
	 */
	static final String AUTH = "SERVERCOMM_AUTH_PLACEHOLDER";

	/**
	 * Reset to 200 by each call, so a servlet that never calls setStatus leaves 200 here.
	 */
	int status;
	ByteArrayOutputStream out;

	/**
	 * Runs one request and returns the response body for reading; each call replaces status and
	 * out, so read results before the next call.
	 */
	DataInputStream call(String method, byte[] body) throws Exception {
		status = 200;
		out = new ByteArrayOutputStream();
		ServletInputStream sin = ServletStreams.input(body);
		ServletOutputStream sout = ServletStreams.output(out);
		// Only getMethod, getInputStream and getRemoteAddr get real answers. Methods returning
		// long get -1, because a proxy that returns null for a primitive return type throws; all
		// others get null.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getMethod") ? method : m.getName().equals("getInputStream") ? sin
						: m.getName().equals("getRemoteAddr") ? "127.0.0.1" : m.getReturnType() == long.class ? -1L : null);
		// The response proxy records setStatus into status and hands out the buffer's stream;
		// every other method does nothing.
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> {
					if (m.getName().equals("setStatus"))
						status = (Integer) a[0];
					return m.getName().equals("getOutputStream") ? sout : null;
				});
		new ServerCommServlet().service(req, resp);
		return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * Body layout: four modified-UTF strings (auth, service, action, client), then each further
	 * String as UTF and each byte[] as an int length followed by its bytes; any other type fails
	 * the cast.
	 */
	static byte[] request(String auth, String service, String action, String client, Object... rest) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeUTF(auth);
		d.writeUTF(service);
		d.writeUTF(action);
		d.writeUTF(client);
		for (Object o : rest) {
			if (o instanceof String)
				d.writeUTF((String) o);
			else {
				d.writeInt(((byte[]) o).length);
				d.write((byte[]) o);
			}
		}
		return b.toByteArray();
	}

	@Test
	void tokenExecuteAndRelease() throws Exception {
		ServerComm.getInstance().register("Echo", (req, resp, doc) -> {
			// A request document with a refuse attribute makes the handler throw
			// StatusException(409), which the servlet turns into the response status.
			if (doc.getRoot().getAttribute("refuse") != null)
				throw new StatusException(HttpServletResponse.SC_CONFLICT);
			XmlDocument answer = new XmlDocument();
			answer.addRootElement("Answer").setAttribute("name", doc.getRoot().getAttribute("name"));
			return answer;
		}, new ClientInfo("Central", "central-1"));

		// The token comes back to the client in clear text, 32 characters long.
		String token = call("POST", request(AUTH, "Echo", "GetCommunicationToken", "central-1")).readUTF();
		assertEquals(202, status);
		assertEquals(32, token.length());
		// Later calls name the token by its hash, never by the token itself.
		String id = PasswordHasher.hash(token);

		XmlDocument doc = new XmlDocument();
		doc.addRootElement("Ask").setAttribute("name", "org-7");
		ByteSwapCipher cipher = new ByteSwapCipher();
		// Execute takes the token id, the cipher key, and the document zipped and enciphered under
		// the cipher and the token; the answer is an int length and that many bytes, read back
		// with the same cipher and token.
		DataInputStream answer = call("POST", request(AUTH, "Echo", "Execute", "central-1", id, cipher.getKey(),
				ProjectArchiver.exportEncryptedZip(doc, cipher, token)));
		assertEquals(202, status);
		byte[] bytes = new byte[answer.readInt()];
		answer.readFully(bytes);
		assertEquals("org-7", ProjectArchiver.importEncryptedZip(bytes, cipher, token).getRoot().getAttribute("name"));

		doc.getRoot().setAttribute("refuse", "yes");
		call("POST", request(AUTH, "Echo", "Execute", "central-1", id, cipher.getKey(), ProjectArchiver.exportEncryptedZip(doc, cipher, token)));
		assertEquals(409, status);
		// A different cipher name with no document is answered with 406.
		call("POST", request(AUTH, "Echo", "Execute", "central-1", id, "other-cipher"));
		assertEquals(406, status);

		call("POST", request(AUTH, "Echo", "ReleaseCommunicationToken", "central-1", id));
		assertEquals(202, status);
		// Once released, the id no longer admits an Execute: 401.
		call("POST", request(AUTH, "Echo", "Execute", "central-1", id, cipher.getKey()));
		assertEquals(401, status);
	}

	@Test
	void unverifiedRequestsAreRefused() throws Exception {
		call("POST", request("wrong", "Echo", "GetCommunicationToken", "central-1"));
		assertEquals(401, status);
		call("POST", request(AUTH, "NoSuchService", "GetCommunicationToken", "central-1"));
		assertEquals(403, status);
		ServerComm.getInstance().register("Pinned", (req, resp, doc) -> null, new ClientInfo("Central", "10.0.0.9", "central-2"));
		call("POST", request(AUTH, "Pinned", "GetCommunicationToken", "central-2"));
		assertEquals(403, status);
		call("GET", new byte[0]);
		assertEquals(405, status);
	}
}
