/*
 * Accepts JSON messages on the /ws/graphql WebSocket, verifies the bearer token in each one as an
 * RS256 JWT, and uses its orgId claim as the default organization. A "subscribe" message for
 * "ScSprintTeam" registers a SprintTeamObserver for the session on the ChangeNotifier stored in
 * SprintTeamChanges.observers under the project and sprint key. Each session keeps one
 * SubscriptionCleanup in subscriptions. It runs when the same session subscribes again or closes,
 * detaching the observer and dropping notifiers left with no observers.
 */
package app.events;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.interfaces.RSAPublicKey;
import java.util.Hashtable;
import java.util.Map;

import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import app.org.CryptoKeys;
import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

@ServerEndpoint("/ws/graphql")
public class SprintSubscriptionEndpoint {

    /**
     * Maps each session to the cleanup for its current subscription. Hashtable synchronizes every
     * call, so message and close callbacks from different sessions can share the map.
     */
    private Map<Session, Runnable> subscriptions;

    public SprintSubscriptionEndpoint() {
        this.subscriptions = new Hashtable<>();
    }

    @OnOpen
    public void onOpen(Session session) {
        ErrorLogger.logMessage("[GraphQLWebSocketServlet] onOpen");
    }

    @OnMessage
    public String onMessage(String message, Session session) {
        ErrorLogger.logMessage("[GraphQLWebSocketServlet] onMessage");

        JsonParser parser = new JsonParser();
        // The message must be a JSON object. Gson's getAsJsonObject throws for any other JSON, and
        // that happens before the token is looked at.
        JsonObject jsonObject = parser.parse(message).getAsJsonObject();

        String token = jsonObject.has("authorization") ?
                jsonObject.get("authorization").getAsString() : null;
        if (token == null) {
            return "UNAUTHORIZED";
        }

        // The "Bearer " prefix is optional: "Bearer abc" and "abc" both verify the token "abc".
        if (token.startsWith("Bearer ")) {
            token = token.substring("Bearer ".length());
        }

        // Only tokens signed with the private half of CryptoKeys.authPublicKey pass. The library's
        // verify throws on a bad signature, algorithm or expiry instead of returning.
        DecodedJWT decoded =
                JWT.require(Algorithm.RSA256((RSAPublicKey) CryptoKeys.authPublicKey, null))
                        .build()
                        .verify(token);

        if (decoded == null) {
            return "UNAUTHORIZED";
        }

        Claim orgIdClaim = decoded.getClaim("orgId");
        if (orgIdClaim == null) {
            return "UNAUTHORIZED";
        }
        int orgId = orgIdClaim.asInt();
        // The organization is set before any subscription work, because the notifier lookups below
        // run under it.
        InstanceConfig.setDefaultOrganizationId(orgId);

        // Only action "subscribe" with type "ScSprintTeam" registers anything. Every other
        // authorized action or type gets "FAIL".
        if ("subscribe".equals(jsonObject.get("action").getAsString())) {
            String type = jsonObject.get("type").getAsString();

            if ("ScSprintTeam".equals(type)) {
                String twProjectId = jsonObject.get("twProjectId").getAsString();
                String sprintId = jsonObject.get("sprintId").getAsString();

                SprintTeamObserver observer = new SprintTeamObserver(this, session);
                // The new cleanup is stored first, and put hands back the session's earlier one. A
                // second subscribe from the same session therefore detaches the old observer, so a
                // session never listens to two sprints.
                Runnable previousCleanup = subscriptions.put(session, new SubscriptionCleanup(this, orgId, twProjectId, sprintId, observer));
                if (previousCleanup != null) {
                    previousCleanup.run();
                    // Needed again because the old cleanup just set the organization to its own
                    // stored orgId.
                    InstanceConfig.setDefaultOrganizationId(orgId);
                }

                ChangeNotifier notifier;

                // Lookup, creation and addObserver share the map's lock, which SubscriptionCleanup
                // also holds while removing an empty notifier. Without it, a notifier could be
                // removed between being found here and gaining this observer.
                synchronized (SprintTeamChanges.observers) {
                    notifier = SprintTeamChanges.observers.get(SprintTeamChanges.key(twProjectId, sprintId));
                    if (notifier == null) {
                        notifier = new ChangeNotifier<>();
                        SprintTeamChanges.observers.put(SprintTeamChanges.key(twProjectId, sprintId), notifier);
                    }
                    notifier.addObserver(observer);
                }

                // On success the method returns null instead of a status string such as
                // "UNAUTHORIZED" or "FAIL".
                return null;
            }
        }

        return "FAIL";
    }

    @OnClose
    public void onClose(Session session) {
        // Sessions that never subscribed have no entry, so closing them only logs.
        Runnable cleanupFn = subscriptions.get(session);
        if (cleanupFn != null) {
            cleanupFn.run();
        }
        ErrorLogger.logMessage("[GraphQLWebSocketServlet] onClose");
    }

    @OnError
    public void onError(Throwable t) {
        ErrorLogger.logError(t);
    }
}
