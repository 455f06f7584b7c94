package com.vp.vpserver.server.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.servlet.ServletContainer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The scrum, UeXceler, GraphQL mesh and web diagram applications mounted in Jetty as web.xml declares them
 * (Jersey's ServletContainer with the application class, under its path): a request
 * without a known session token or a Bearer token is refused before the resource runs.
 */
class RestRefusalTest {
    private static Server server;
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        // as the start does: the data folder, then UeXceler's client lookup (VPServerManager.activate)
        app.org.InstanceConfig.initialize(java.nio.file.Files.createTempDirectory("vpserver").toString());
        app.file.RefreshController.initialize();
        server = new Server(0);
        ServletContextHandler app = new ServletContextHandler(ServletContextHandler.SESSIONS);
        mount(app, "/rest/scrum/*", "com.vp.vpserver.server.scrum.rest.ScrumApplication");
        mount(app, "/rest/uexceler/*", "com.vp.vpserver.server.uexceler.rest.UeXcelerApplication");
        mount(app, "/rest/mesh/*", "com.vp.vpserver.server.mesh.rest.GraphQLMeshApplication");
        mount(app, "/rest/diagrams/*", "com.vp.vpserver.server.diagram.rest.WebDiagramApplication");
        server.setHandler(app);
        server.start();
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    private static void mount(ServletContextHandler app, String path, String application) {
        ServletHolder holder = new ServletHolder(ServletContainer.class);
        holder.setInitParameter("javax.ws.rs.Application", application);
        holder.setInitOrder(1);
        app.addServlet(holder, path);
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private static int call(String method, String path, String header, String value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        if (header != null)
            c.setRequestProperty(header, value);
        if ("PUT".equals(method)) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        return c.getResponseCode();
    }

    @Test
    void scrumRefusesUnknownSessionToken() throws Exception {
        assertEquals(401, call("PUT", "/rest/scrum/projects/keep-alive", null, null));
        assertEquals(401, call("PUT", "/rest/scrum/projects/keep-alive", "X-VP-Session-Token", "no-such-client"));
    }

    @Test
    void uexcelerStatusLockRefusesWithoutSession() throws Exception {
        assertEquals(401, call("PUT", "/rest/uexceler/projects/p1/statues/lock", "X-VP-Session-Token", "no-such-hash"));
    }

    @Test
    void scrumAnswersTooLongTextWithUnprocessableEntity() {
        // the scrum application maps its resources' exceptions with DefaultExceptionMapper (ScResource.checkTextLength)
        assertEquals(422, new com.vp.vpserver.server.scrum.rest.DefaultExceptionMapper()
                .toResponse(new com.vp.vpserver.server.uexceler.rest.UnprocessableEntityException("Text is too long.")).getStatus());
    }

    @Test
    void meshRefusesWithoutBearerToken() throws Exception {
        assertEquals(401, call("GET", "/rest/mesh/general/users?projectId=1", "Authorization", "Basic abc"));
    }

    @Test
    void diagramTagsRefuseWithoutLogin() throws Exception {
        assertEquals(401, call("GET", "/rest/diagrams/tags/diagrams?tags=a", null, null));
    }
}
