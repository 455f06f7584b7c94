package web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Starts the web application from src/main/webapp (its web.xml) in Jetty and calls KeepAliveServlet and /health. */
class KeepAliveServletTest {
    private static final String HEADER = "<HTML><HEAD><TITLE> Keep-Alive Servlet Output</TITLE></HEAD><BODY>\r\n";
    private static final String HEADING = "<h1> Keep-Alive Servlet Output </h1>\r\n";
    private static final String PARAGRAPH = "<P>This is output from Keep-Alive Servlet.\r\n";
    private static final String FOOTER = "</BODY></HTML>\r\n";
    private static final String SHORT = HEADER + HEADING + PARAGRAPH + FOOTER;

    private static Server server;
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        server = new Server(0);
        WebAppContext app = new WebAppContext("src/main/webapp", "/");
        app.setParentLoaderPriority(true);
        server.setHandler(app);
        WebSocketServerContainerInitializer.configure(app, null);
        server.start();
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private static HttpURLConnection get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        assertEquals(200, c.getResponseCode());
        return c;
    }

    private static String body(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    @Test
    void shortPageWithAndWithoutContentLength() throws Exception {
        HttpURLConnection head = get("/KeepAliveServlet?runType=short+head");
        assertEquals(String.valueOf(SHORT.length()), head.getHeaderField("Content-Length"));
        assertEquals(SHORT, body(head));
        assertEquals(SHORT, body(get("/KeepAliveServlet?runType=short+nohead")));
        assertEquals(SHORT, body(get("/KeepAliveServlet")));
    }

    @Test
    void flushBeforeFooterSendsTheBodyWithoutALength() throws Exception {
        HttpURLConnection c = get("/KeepAliveServlet?runType=short+nohead+flush");
        assertNull(c.getHeaderField("Content-Length"));
        assertEquals("chunked", c.getHeaderField("Transfer-Encoding"));
        assertEquals(SHORT, body(c));
    }

    @Test
    void longPages() throws Exception {
        HttpURLConnection head = get("/KeepAliveServlet?runType=long+head");
        String expected = HEADER + HEADING + PARAGRAPH.repeat(100) + FOOTER;
        assertEquals(String.valueOf(expected.length()), head.getHeaderField("Content-Length"));
        assertEquals(expected, body(head));
        String nohead = body(get("/KeepAliveServlet?runType=long+nohead"));
        assertEquals(HEADER + HEADING + (PARAGRAPH + "\r\n").repeat(100) + FOOTER, nohead);
    }

    @Test
    void unknownRunTypeListsTheValues() throws Exception {
        String help = body(get("/KeepAliveServlet?runType=bogus"));
        assertTrue(help.contains("Bogus value set for querystring."));
        assertTrue(help.contains("short+nohead\r\nshort+head\r\nlong+nohead\r\nlong+head\r\n"));
    }

    @Test
    void healthAnswersOk() throws Exception {
        assertEquals("OK\n", body(get("/health")));
    }
}
