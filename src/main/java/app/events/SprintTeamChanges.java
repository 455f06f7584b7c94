/*
 * Keeps sprint-team change notifiers in a ThreadLocalMap under keys built by key: key("UPDATED",
 * "7") gives "UPDATED_7".
 */
package app.events;

import com.vp.vpserver.server.model.ScSprintTeam;

import app.org.ThreadLocalMap;

public class SprintTeamChanges {

    public static ThreadLocalMap<String, ChangeNotifier<ScSprintTeam>> observers = new ThreadLocalMap<>();

    public static String key(String type, String id) {
        return type + "_" + id;
    }
}
