package app.docking;

import java.awt.event.WindowEvent;

/**
 * Told when a window of the docking system (a floating frame or dialog) gains or loses the
 * activation, so that its manager can follow.
 */
public interface ActivationListener {

	void forwardWindowActivated(WindowEvent event);

	void forwardWindowDeactivated(WindowEvent event);
}
