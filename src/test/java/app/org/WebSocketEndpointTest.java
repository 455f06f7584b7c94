package app.org;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.websocket.Session;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * WebSocketEndpoint's message handler, called in-process with a session whose handshake held an
 * Origin header. The server is not started.
 */
class WebSocketEndpointTest {

    @BeforeAll
    static void config() throws Exception {
        InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
    }

    @Test
    void theDefaultOrganizationIsResetWhenAMessageFails() throws Exception {
        Map<String, Object> properties = new HashMap<>();
        properties.put("TheUpgradeOrigin", Collections.singletonList("http://localhost"));
        Session session = (Session) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Session.class },
                (p, m, a) -> m.getName().equals("getUserProperties") ? properties : null);
        // a message without an action fails after the organization has been set
        assertThrows(RuntimeException.class, () -> new WebSocketEndpoint().handleMessage("{}", session));
        Field f = InstanceConfig.class.getDeclaredField("defaultOrganizationId");
        f.setAccessible(true);
        assertNull(((ThreadLocal<?>) f.get(null)).get());
    }
}
