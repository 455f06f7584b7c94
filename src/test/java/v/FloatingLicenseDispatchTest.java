/*
 * Tests the floating-licence key server and its handlers with proxy requests and responses. Both
 * the stream and the writer of the response feed one shared buffer, and status holds the last
 * status set. With no licence module configured, every handler id gets 404. The later tests set up
 * LicenseManager on an empty keys file and reset it in finally, so the dispatch test is left
 * unconfigured.
 */
package v;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import app.handler.AcquireKeyServlet;
import app.handler.AuditHandler;
import app.handler.LicenseFileServlet;
import app.handler.RenewKeyServlet;
import app.license.LicenseManager;
import app.web.BaseCellModel;

import web.ServletStreams;

/** The floating-licence key server (/flservlet1): refuses every id until a licence module is configured. */
class FloatingLicenseDispatchTest {

    /**
     * Shared by every response this test makes, so tests that read it more than once reset it
     * first.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private int status = 200;

    private static HttpServletRequest request(Map<String, String> params) {
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getParameter") ? params.get(a[0]) : m.getName().startsWith("getRemote") ? "127.0.0.1" : null);
    }

    private HttpServletResponse response() {
        // The writer wraps the same servlet stream, so text from getWriter and bytes from
        // getOutputStream both end up in body.
        ServletOutputStream out = ServletStreams.output(body);
        PrintWriter writer = new PrintWriter(out, true);
        return (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
                (p, m, a) -> {
                    if (m.getName().equals("setStatus")) status = (Integer) a[0];
                    return m.getName().equals("getOutputStream") ? out : m.getName().equals("getWriter") ? writer : null;
                });
    }

    @Test
    void everyHandlerIdIsRefusedWithoutAConfiguredLicenceModule() throws Exception {
        for (String id : new String[] { "9", "13", "17", "21", "25" }) {
            // Reset before each id, so a 404 left by an earlier id can't pass for a later one.
            status = 200;
            new flservlet1().doGet(request(Map.of("type", id)), response());
            assertEquals(404, status, "id " + id);
        }
    }

    @Test
    void behindTheCheckAnEmptyKeyFileGivesAnEmptyAuditAndAKeylessExport(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        // The keys file sits in a fresh temp directory, so the manager starts with no keys.
        LicenseManager.init(new File(dir, "floatinglicense.keys"));
        try {
            BaseCellModel audit = new AuditHandler();
            audit.handle(null, request(Map.of("detailed", "true")), response());
            assertTrue(body.toString().contains("License Keys, count: 0"), body.toString());

            body.reset();
            new LicenseFileServlet().handle(null, request(Map.of("considerAccessCode", "false")), response());
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body.toByteArray()))) {
                // With no keys, the export zip holds only its "header" entry.
                assertEquals("header", zip.getNextEntry().getName());
                assertEquals(null, zip.getNextEntry());
            }
        } finally {
            LicenseManager.reset();
        }
    }

    @Test
    void behindTheCheckNoKeyIsLeasedOrCheckedOut(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        LicenseManager.init(new File(dir, "floatinglicense.keys"));
        try {
            new RenewKeyServlet().handle(null, request(Map.of("productName", "Modeler", "version", "17.0", "userName", "u")), response());
            // Renewal with no key to renew answers "false".
            assertEquals("false", body.toString().trim());

            body.reset();
            // A numeric protocol gets "reject", while a non-numeric one, "two", gets an empty
            // body.
            new AcquireKeyServlet().handle(null, request(Map.of("serialNo", "S-1", "exportKeyProtocol", "2")), response());
            assertEquals("reject", body.toString());

            body.reset();
            new AcquireKeyServlet().handle(null, request(Map.of("serialNo", "S-1", "exportKeyProtocol", "two")), response());
            assertEquals("", body.toString());
        } finally {
            LicenseManager.reset();
        }
    }
}
