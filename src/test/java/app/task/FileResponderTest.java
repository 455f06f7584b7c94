/*
 * Tests FileResponder by running it inside a servlet on an embedded Jetty server and requesting
 * files over HTTP. The servlet resolves the "f" parameter against a temporary directory, passes
 * "type" as the content type and the presence of "inline" as the inline flag, and gives
 * "report.txt" as the download name on every request. start writes one 15-byte file before the
 * server starts and reads back the port the server bound. The tests check the headers and body of
 * an attachment answer and of an inline answer, then ask for a file that does not exist.
 */
package app.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** AttachmentServlet's file answer: FileResponder serves a file as a named attachment or inline. */
class FileResponderTest {
    /**
     * JUnit fills a static TempDir field once for the whole class, so the file written in start is
     * there for every test.
     */
    @TempDir
    static Path dir;
    private static Server server;
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        Files.write(dir.resolve("stored.bin"), "attachment body".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server pick a free port; the port actually bound is read from the
        // connector after start.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
                // The file name comes straight from the query, so "none.bin" names a file that was
                // never written.
                File file = new File(dir.toFile(), req.getParameter("f"));
                try {
                    // Only the presence of "inline" counts, so any value, including "1", turns on
                    // inline mode. A missing "type" is passed as null.
                    new FileResponder(file, req.getParameter("type"), req.getParameter("inline") != null, "report.txt").doGet(req, resp);
                } catch (javax.servlet.ServletException e) {
                    throw new java.io.IOException(e);
                }
            }
        }), "/file");
        server.setHandler(context);
        server.start();
        // The first connector is the one created for port 0, and getLocalPort gives the port it
        // actually bound.
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private static HttpURLConnection get(String query) throws Exception {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/file?" + query).openConnection();
    }

    @Test
    void servesTheFileAsNamedAttachmentOrInline() throws Exception {
        HttpURLConnection c = get("f=stored.bin&type=text/plain");
        assertEquals(200, c.getResponseCode());
        // Without "inline" the file is sent as an attachment named by the constructor's last
        // argument, not by its stored name.
        assertEquals("attachment; filename=\"report.txt\"", c.getHeaderField("Content-Disposition"));
        // Only the media type is compared, because the server may append parameters such as a
        // charset after a semicolon.
        assertEquals("text/plain", c.getContentType().split(";")[0]);
        try (InputStream in = c.getInputStream()) {
            assertEquals("attachment body", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        HttpURLConnection inline = get("f=stored.bin&inline=1");
        assertEquals(200, inline.getResponseCode());
        // Inline answers carry no Content-Disposition. The length is 15, the byte count of
        // "attachment body" in UTF-8.
        assertNull(inline.getHeaderField("Content-Disposition"));
        assertEquals("15", inline.getHeaderField("Content-Length"));
    }

    @Test
    void missingFileAnswersNotFound() throws Exception {
        // A name that matches no file answers 404.
        assertEquals(404, get("f=none.bin").getResponseCode());
    }
}
