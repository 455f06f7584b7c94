/*
 * Drives HandlerDispatchServlet.service in-process with proxy request and response objects and
 * checks what each request code answers. The post helper turns name/value pairs into form
 * parameters, runs the servlet, and leaves the status and raw body in instance fields for the test
 * to inspect. The tests cover a login refused without a licence, codes routed to their handlers or
 * to 404, and a refusal while the shared ServerCommFacade reports compacting. InstanceConfig is
 * initialized once with a temporary folder before any test runs.
 */
package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.checkin.AuthenticationService;
import app.servercomm.ServerCommFacade;
import app.servercomm.ServerCommWorker;
import common.protocol.LoginResponse;
import core.comm.BeanXml;

import web.ServletStreams;

/**
 * The desktop-client protocol through HandlerDispatchServlet (web.xml's /HandlerDispatchServlet),
 * called in-process: the request code picks the handler. The repository server (the modelling
 * engine's worker) is not started and no server licence is installed.
 */
class HandlerDispatchServletTest {
    /**
     * Holds the last value passed to setStatus; post resets it to 200, so a handler that never
     * sets a status reads as 200.
     */
    int status;
    /**
     * Holds the raw bytes of the last answer, so a test can parse them again after post returns
     * (as XML in the login test).
     */
    ByteArrayOutputStream out;

    @BeforeAll
    static void config() throws Exception {
        InstanceConfig.initialize(Files.createTempDirectory("vpserver").toString());
    }

    /**
     * Arguments alternate name and value: post("type", "37") gives the form {type=37}. An odd
     * count throws at params[i + 1].
     */
    String post(String... params) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < params.length; i += 2)
            form.put(params[i], params[i + 1]);
        status = 200;
        out = new ByteArrayOutputStream();
        // The writer wraps the same stream, so output through getOutputStream or getWriter both
        // lands in out.
        ServletOutputStream sout = ServletStreams.output(out);
        PrintWriter writer = new PrintWriter(sout);
        // Answers getMethod with POST, getParameter from the form (null for a missing name) and
        // getRequestURL with a fixed URL; every other method returns null.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getMethod") ? "POST" : m.getName().equals("getParameter") ? form.get(a[0])
                        : m.getName().equals("getRequestURL") ? new StringBuffer("http://localhost/HandlerDispatchServlet") : null);
        // Only setStatus is recorded; other response calls such as header setters return null and
        // have no effect.
        HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
                (p, m, a) -> {
                    if (m.getName().equals("setStatus"))
                        status = (Integer) a[0];
                    return m.getName().equals("getOutputStream") ? sout : m.getName().equals("getWriter") ? writer : null;
                });
        new HandlerDispatchServlet().service(req, resp);
        // The PrintWriter buffers, so it must be flushed before the bytes are read, or text
        // written through getWriter would be missing.
        writer.flush();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    void loginIsRefusedWithoutAServerLicence() throws Exception {
        post("type", "10", "userName", "Admin", "password", "secret", "clientType", "web", "methodVersion", "20050218");
        // The body is parsed as a LoginResponse bean, so it must hold that bean's XML.
        LoginResponse r = BeanXml.read(new ByteArrayInputStream(out.toByteArray()), LoginResponse.class);
        assertFalse(r.isSuccess());
        assertNull(r.getSessionId());
        assertEquals("Invalid Teamwork Server License (not found/expired).", r.getError());
        // an older client gets no answer
        assertEquals("", post("type", "10", "userName", "Admin", "password", "secret", "clientType", "web"));
    }

    @Test
    void codesPickTheirHandlers() throws Exception {
        assertEquals("OK", post("type", "37"));
        // the latest build of a project needs the repository server: not ready answers -1
        assertEquals("-1", post("type", "92", "sessionId", "x", "projectId", "p", "revision", "1").trim());
        // A code with a leading zero is not taken as 10: "010" gets 404 while "10" reaches the
        // login handler.
        post("type", "010");
        assertEquals(404, status);
        // With no type parameter at all, the answer is also 404.
        post("userName", "Admin");
        assertEquals(404, status);
    }

    @Test
    void requestsAreRefusedWhileTheRepositoryIsCompacted() throws Exception {
        // The worker proxy answers isServerRunning with TRUE and every other method with null.
        ServerCommWorker compacting = (ServerCommWorker) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServerCommWorker.class },
                (p, m, a) -> m.getName().equals("isServerRunning") ? Boolean.TRUE : null);
        // ServerCommFacade is a singleton shared by every test, so the finally block resets it
        // with a null worker; otherwise later requests would still be refused.
        ServerCommFacade.getInstance().initialize(new AuthenticationService(), compacting);
        try {
            // The same code 37 that answers OK in codesPickTheirHandlers now returns the
            // compacting message.
            assertEquals("Compacting repository, operation is not allowed.", post("type", "37"));
        } finally {
            ServerCommFacade.getInstance().initialize(new AuthenticationService(), null);
        }
    }
}
