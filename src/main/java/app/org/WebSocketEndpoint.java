/*
 * WebSocket endpoint at /ws/vpserver that also serves as its own handshake configurator. The
 * handshake stores the request's Origin headers in the session's user properties, and the message
 * handler reads them back. Each text message resolves an organization id from the origin's host
 * and sets it as the default for that call. It then parses a JSON "listen" request and registers
 * the session under the named project. Closing a session unregisters it, and errors are only
 * logged.
 */
package app.org;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.List;

import javax.websocket.HandshakeResponse;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.Session;
import javax.websocket.server.HandshakeRequest;
import javax.websocket.server.ServerEndpoint;
import javax.websocket.server.ServerEndpointConfig;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.bootstrap.VPServerManager;
import app.events.ProjectSessionRegistry;
import app.project.MergeSource;
import app.project.ProjectLookup;
import v.AppLog.ErrorLogger;

@ServerEndpoint(value="/ws/vpserver", configurator=WebSocketEndpoint.class)
public class WebSocketEndpoint extends ServerEndpointConfig.Configurator
{
  public void modifyHandshake(ServerEndpointConfig config, HandshakeRequest request, HandshakeResponse response)
  {
    // The stored value is the header's list of values, which handleMessage reads back under this
    // same key.
    config.getUserProperties().put("TheUpgradeOrigin", request.getHeaders().get("Origin"));
  }


  @OnMessage
  public String handleMessage(String content, Session session)
  {
    String ret = "FAILED";
    // If no Origin was captured at the handshake, nothing else runs and the reply is FAILED.
    List origins = (List)session.getUserProperties().get("TheUpgradeOrigin");
    if ((origins == null) || (origins.isEmpty()))
    {
      ErrorLogger.error("Cannot get Origin");
      return ret;
    }

    try
    {
      // Organization 1 stays in force unless the server is ready, the instance type is 1, the host
      // is not an online user and a matching organization domain is found.
      int organizationId = 1;
      if (VPServerManager.isReady()) {
        if (InstanceConfig.getInstance().getType() == 1) {
          // the organization is looked up by the host name of the origin
          String domain = (String)origins.get(0);

          int p = domain.indexOf("://");
          if (p >= 0) {
            domain = domain.substring(p + 3);
          }
          p = domain.indexOf(":");
          if (p > 0) {
            domain = domain.substring(0, p);
          }
          if (!InstanceConfig.getInstance().isOnlineUser(domain))
          {
            VPOrganizationCriteria oc = new VPOrganizationCriteria();
            oc.domain.eq(domain);
            oc.setMaxResults(1);
            // Only the id column of at most one row is fetched.
            oc.setProjection(Projections.property("id"));
            Number t = (Number)oc.uniqueResult();
            if (t != null) {
              organizationId = t.intValue();
            }
          }
        }
      }
      // The default is set before any project lookup and cleared in the finally block.
      InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organizationId));

      JsonParser parser = new JsonParser();
      JsonObject obj = parser.parse(content).getAsJsonObject();
      if ("listen".equals(obj.get("action").getAsString())) {
        String twProjectId = obj.get("twProjectId").getAsString();

        MergeSource projectSession = null;
        try {
          projectSession = ProjectLookup.findTarget(twProjectId, false);
          // Unknown ids and non-scrum projects both fall through to the FAILED reply.
          if (projectSession == null) {
            ErrorLogger.error("VPServerWebSocketServlet: project " + twProjectId + " not found.");
          } else if (projectSession.getParentProject().getScrum()) {
            int projectId = projectSession.getParentProject().getProjectId();
            // Removing first means a session that was already listening is moved to this project
            // rather than registered twice.
            ProjectSessionRegistry.getInstance().removeSession(session);
            ProjectSessionRegistry.getInstance().addSession(Integer.valueOf(projectId), session);

            JsonObject obj1 = new JsonObject();
            obj1.addProperty("action", "projectModified");
            return obj1.toString();
          }
        } catch (PersistentException e) {
          ErrorLogger.log(e);
        }
      }
    } catch (PersistentException e) {
      ErrorLogger.log(e);
    } finally {
      if (VPServerManager.isActive()) {
        try {
          // Closes the design persistent session, if one exists, so it does not outlive the
          // message; failures while closing are ignored.
          PersistentSession s = VPServerDesignPersistentManager.instance().getSession(false);
          if (s != null)
            s.close();
        }
        catch (PersistentException ignored) {
        }
      }
      InstanceConfig.setDefaultOrganizationId((Integer)null);
    }
    return ret;
  }

  @OnClose
  public void handleClose(Session session) {
    // Drops the session from the registry so no further notices target it.
    ProjectSessionRegistry.getInstance().removeSession(session);
  }

  @OnError
  public void handleError(Throwable e) {
    ErrorLogger.log(e);
  }
}
