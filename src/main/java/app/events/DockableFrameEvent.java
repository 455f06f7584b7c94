/*
 * Carries a change of a dockable view as an AWT event and routes it to one DockableFrameListener
 * method. The sender builds the event with a source and one of sixteen id constants, 4001 to 4016.
 * dispatchTo then reads the id back through getID() and calls the one listener method for it. Ids
 * and callbacks map one to one, and the switch in dispatchTo is the only place that pairing is
 * kept.
 */
package app.events;

import java.awt.AWTEvent;

/**
 * A change of a dockable view's state; the id names the change.
 */
public class DockableFrameEvent extends AWTEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * The ids run without gaps from 4001 to 4016. A new id needs its own case in dispatchTo and a
	 * method in DockableFrameListener; otherwise it falls to the default branch and reaches no
	 * one.
	 */
	public static final int DOCKABLE_FRAME_ADDED = 4001;
	public static final int DOCKABLE_FRAME_REMOVED = 4002;
	public static final int DOCKABLE_FRAME_SHOWN = 4003;
	public static final int DOCKABLE_FRAME_HIDDEN = 4004;
	public static final int DOCKABLE_FRAME_DOCKED = 4005;
	public static final int DOCKABLE_FRAME_FLOATING = 4006;
	public static final int DOCKABLE_FRAME_AUTOHIDDEN = 4007;
	public static final int DOCKABLE_FRAME_AUTOHIDE_SHOWING = 4008;
	/** The view's tab was selected. */
	public static final int DOCKABLE_FRAME_TAB_SHOWN = 4009;
	/** Another tab was selected over the view's. */
	public static final int DOCKABLE_FRAME_TAB_HIDDEN = 4010;
	public static final int DOCKABLE_FRAME_MAXIMIZED = 4011;
	public static final int DOCKABLE_FRAME_RESTORED = 4012;
	public static final int DOCKABLE_FRAME_ACTIVATED = 4013;
	public static final int DOCKABLE_FRAME_DEACTIVATED = 4014;
	public static final int DOCKABLE_FRAME_TRANSFERRED = 4015;
	public static final int DOCKABLE_FRAME_MOVED = 4016;

	/**
	 * AWTEvent keeps the id, and any int is accepted here, including ids outside the range above.
	 */
	public DockableFrameEvent(Object source, int id) {
		super(source, id);
	}

	/**
	 * Calls the listener's method for this event's id; unknown ids call nothing.
	 */
	public void dispatchTo(DockableFrameListener l) {
		// The listener gets this same event object, so it can read the source and id again. For
		// example, an event built with 4013 reaches only dockableFrameActivated, and one built
		// with 4099 reaches nothing.
		switch (getID()) {
		case DOCKABLE_FRAME_ADDED: l.dockableFrameAdded(this); break;
		case DOCKABLE_FRAME_REMOVED: l.dockableFrameRemoved(this); break;
		case DOCKABLE_FRAME_SHOWN: l.dockableFrameShown(this); break;
		case DOCKABLE_FRAME_HIDDEN: l.dockableFrameHidden(this); break;
		case DOCKABLE_FRAME_DOCKED: l.dockableFrameDocked(this); break;
		case DOCKABLE_FRAME_FLOATING: l.dockableFrameFloating(this); break;
		case DOCKABLE_FRAME_AUTOHIDDEN: l.dockableFrameAutohidden(this); break;
		case DOCKABLE_FRAME_AUTOHIDE_SHOWING: l.dockableFrameAutohideShowing(this); break;
		case DOCKABLE_FRAME_TAB_SHOWN: l.dockableFrameTabShown(this); break;
		case DOCKABLE_FRAME_TAB_HIDDEN: l.dockableFrameTabHidden(this); break;
		case DOCKABLE_FRAME_MAXIMIZED: l.dockableFrameMaximized(this); break;
		case DOCKABLE_FRAME_RESTORED: l.dockableFrameRestored(this); break;
		case DOCKABLE_FRAME_ACTIVATED: l.dockableFrameActivated(this); break;
		case DOCKABLE_FRAME_DEACTIVATED: l.dockableFrameDeactivated(this); break;
		case DOCKABLE_FRAME_TRANSFERRED: l.dockableFrameTransferred(this); break;
		case DOCKABLE_FRAME_MOVED: l.dockableFrameMoved(this); break;
		default: break;
		}
	}
}
