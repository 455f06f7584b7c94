/*
 * Relays each DockableFrameListener callback to the listeners registered on a DockingConstants
 * instance, so one object can stand in for all of them. Each interface method passes its own name
 * and the event to fireDockableFrameEvent. That method prepares the manager's listener list,
 * resolves the matching interface method by reflection and invokes it on each registered
 * DockableFrameListener. Delivery happens only while DockingConstants.flag is 0; with any other
 * value the call returns without notifying anyone.
 */
package app.docking;

import java.lang.reflect.Method;

import app.events.DockableFrameEvent;
import app.events.DockableFrameListener;

public class DockableFrameEventDispatcher implements DockableFrameListener {

    /**
     * Holds the listener registry, which is read again on every fire rather than kept here.
     */
    final DockingConstants manager;

    protected DockableFrameEventDispatcher(final DockingConstants manager) {
        this.manager = manager;
    }

    /**
     * eventName must exactly match a DockableFrameListener method that takes one
     * DockableFrameEvent, because it is looked up by name on every call. An exception from the
     * lookup is swallowed and nothing is delivered; an exception from a listener is printed and
     * delivery goes on to the listeners not yet called.
     */
    protected void fireDockableFrameEvent(final String eventName, final DockableFrameEvent evtObject) {
        // The static flag is copied once per call, so a change made by a listener during delivery
        // does not stop a loop already running.
        int monitorCycle = DockingConstants.flag;

        // Must come before the getListenerList call below, which reads the manager's
        // dockableFrameListeners field directly.
        manager.ensureListeners();

        final Object[] listeners = manager.dockableFrameListeners.getListenerList();

        try {
            // getMethod matches parameter types exactly, so only a method declared with a
            // DockableFrameEvent parameter is found, not one declared with a subclass of it.
            final Method eventMethod = DockableFrameListener.class
                    .getMethod(eventName, new Class[]{DockableFrameEvent.class});

            // the listener list holds (listener class, listener) pairs
            if (monitorCycle == 0) {
                // Walks the pairs from the last one back, so the listener stored last is called
                // first; with six entries i takes 4, 2, then 0, and an empty list runs no
                // iteration.
                for (int i = listeners.length - 2; i >= 0; i -= 2) {
                    // Entries registered under other listener classes share the list and are
                    // skipped here, while a subinterface or implementing class of
                    // DockableFrameListener still passes.
                    if (!DockableFrameListener.class.isAssignableFrom((Class<?>) listeners[i])) {
                        continue;
                    }
                    try {
                        // Reflection wraps a listener's own exception in
                        // InvocationTargetException, so the printed trace shows that wrapper with
                        // the listener's exception as its cause.
                        eventMethod.invoke(listeners[i + 1], new Object[]{evtObject});
                    } catch (Exception listenerException) {
                        listenerException.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each override below forwards its event under its own method name; if an interface method is
     * renamed without changing its string here, the lookup fails and that event is never
     * delivered.
     */
    @Override
    public void dockableFrameActivated(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameActivated", evtObject);
    }

    @Override
    public void dockableFrameAdded(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameAdded", evtObject);
    }

    @Override
    public void dockableFrameAutohidden(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameAutohidden", evtObject);
    }

    @Override
    public void dockableFrameAutohideShowing(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameAutohideShowing", evtObject);
    }

    @Override
    public void dockableFrameDeactivated(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameDeactivated", evtObject);
    }

    @Override
    public void dockableFrameDocked(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameDocked", evtObject);
    }

    @Override
    public void dockableFrameFloating(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameFloating", evtObject);
    }

    @Override
    public void dockableFrameHidden(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameHidden", evtObject);
    }

    @Override
    public void dockableFrameMaximized(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameMaximized", evtObject);
    }

    @Override
    public void dockableFrameRemoved(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameRemoved", evtObject);
    }

    @Override
    public void dockableFrameRestored(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameRestored", evtObject);
    }

    @Override
    public void dockableFrameShown(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameShown", evtObject);
    }

    @Override
    public void dockableFrameTabHidden(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameTabHidden", evtObject);
    }

    @Override
    public void dockableFrameTabShown(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameTabShown", evtObject);
    }

    @Override
    public void dockableFrameTransferred(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameTransferred", evtObject);
    }

    @Override
    public void dockableFrameMoved(final DockableFrameEvent evtObject) {
        fireDockableFrameEvent("dockableFrameMoved", evtObject);
    }
}
