/*
 * Turns each DataChangeEvent from a ChangeNotifier into a JSON frame holding the change type and
 * the sprint team's vpId and team name. It sends that frame without waiting to the one session it
 * was built for. A SubscriptionCleanup removes it again.
 */
package app.events;

import com.google.gson.JsonObject;
import com.vp.vpserver.server.model.ScSprintTeam;

import java.util.Observable;
import java.util.Observer;

import javax.websocket.Session;

import v.AppLog.ErrorLogger;

class SprintTeamObserver implements Observer {

    final Session session;
    final SprintSubscriptionEndpoint endpoint;

    SprintTeamObserver(SprintSubscriptionEndpoint endpoint, Session session) {
        this.endpoint = endpoint;
        this.session = session;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other notification arguments are ignored. The event's data is cast to ScSprintTeam, so
        // any other payload makes the cast throw.
        if (arg instanceof DataChangeEvent) {
            DataChangeEvent ev = (DataChangeEvent)arg;
            ScSprintTeam sprintTeam = (ScSprintTeam)ev.getData();

            JsonObject payload = new JsonObject();
            payload.addProperty("mutationType", ev.getType());
            {
                JsonObject sprintTeamPayload = new JsonObject();
                payload.add("sprintTeam", sprintTeamPayload);
                sprintTeamPayload.addProperty("vpId", sprintTeam.getVpId());

                // "team" is left out rather than sent as null, giving e.g.
                // {"mutationType":…,"sprintTeam":{"vpId":…}}.
                if (sprintTeam.getTeam() != null) {
                    JsonObject teamPayload = new JsonObject();
                    teamPayload.addProperty("name", sprintTeam.getTeam().getName());

                    sprintTeamPayload.add("team", teamPayload);
                }
            }

            // The async send returns at once. Only exceptions raised while starting it are caught
            // and logged here, so one session's failure doesn't reach the notifier.
            try {
                session.getAsyncRemote().sendText(payload.toString());

            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }
}
