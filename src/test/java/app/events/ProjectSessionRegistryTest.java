package app.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

import org.junit.jupiter.api.Test;

class ProjectSessionRegistryTest {

	@Test
	void aTextRefusedWhileTheLastOneIsStillBeingWrittenIsSentOnceThatWriteEnds() throws Exception {
		long writtenAt = System.currentTimeMillis() + 300;
		IllegalStateException pending = new IllegalStateException(
				"The remote endpoint was in state [TEXT_FULL_WRITING] which is an invalid state for called method");
		List<String> sent = new ArrayList<>();
		RemoteEndpoint.Async remote = (RemoteEndpoint.Async) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { RemoteEndpoint.Async.class }, (p, m, a) -> {
					if (System.currentTimeMillis() < writtenAt)
						throw pending;
					sent.add((String) a[0]);
					return null;
				});
		Class<?> tomcatSession = Class.forName("org.apache.tomcat.websocket.TomcatSession");
		Session session = (Session) Proxy.newProxyInstance(tomcatSession.getClassLoader(),
				new Class<?>[] { tomcatSession }, (p, m, a) -> m.getName().equals("isOpen") ? Boolean.TRUE
						: m.getName().equals("getAsyncRemote") ? remote : Boolean.valueOf(p == a[0]));
		ProjectSessionRegistry registry = ProjectSessionRegistry.getInstance();
		registry.addSession(-63, session);
		try {
			registry.notifyProjectModified(-63);
		} finally {
			registry.removeSession(session);
		}
		assertEquals(List.of("{\"action\":\"projectModified\"}"), sent);
	}
}
