package app.event;

import java.util.EventListener;

/** Told of the page events (shown, leaving, left) of a dialog page. */
public interface WizardEventListener extends EventListener {

    void eventOccurred(WizardEvent event);
}
