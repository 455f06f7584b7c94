package app.event;

import java.util.EventListener;

/**
 * Told of each button change a page asks of its dialog pane: the change id and the name of the
 * button (BACK, NEXT, FINISH, CANCEL, ...).
 */
public interface StatusListener extends EventListener {

    void buttonChanged(int id, String buttonName);
}
