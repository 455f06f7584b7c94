/*
 * Turns mouse activity on a dockable component into docking-manager actions. A popup trigger on
 * press or release opens its context menu, and a click either resets the manager's state or
 * activates its content. Entering and moving show an edge indicator after a hover delay, and
 * leaving resets the state. The handler keeps nothing beyond its three constructor values and
 * reads every decision from the event, the dockable and the manager at that moment. Each handler
 * copies DockingConstants.flag, and many checks apply only while it is 0.
 */
package app.docking;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import app.menubar.Flags;
import app.util.SystemProperties;

public class DockingMouseHandler extends MouseAdapter implements MouseInputListener {

    protected final DockableComponent dockable;
    /**
     * Passed unchanged to showEdgeIndicator on enter and on move.
     */
    protected final int edgeSize;
    protected final DockingManager dockingManager;

    public DockingMouseHandler(final DockingManager dockingManager, final DockableComponent dockable,
                               final int edgeSize) {
        this.dockingManager = dockingManager;
        this.dockable = dockable;
        this.edgeSize = edgeSize;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        // With the flag at 0, each of the four gates below can end the method; with any other
        // value only the popup-trigger test remains, so every popup trigger opens the menu.
        int monitorCycle = DockingConstants.flag;

        boolean showMenu = e.isPopupTrigger();

        if (monitorCycle == 0) {
            if (!showMenu) {
                return;
            }
            showMenu = (e.getSource() instanceof Component);
        }

        if (monitorCycle == 0) {
            if (!showMenu) {
                return;
            }
            // The menu is offered only when the caption bar's drag area is a Flags instance.
            showMenu = dockable.getCaptionBar().getDragArea() instanceof Flags;
        }

        if (monitorCycle == 0) {
            if (!showMenu) {
                return;
            }
            showMenu = dockingManager.isPopupMenuEnabled();
        }

        if (monitorCycle == 0) {
            if (!showMenu) {
                return;
            }
            showMenu = dockable.isContextMenuAllowed();
        }
        if (!showMenu) {
            return;
        }
        // At flag 0 the cast is backed by the instanceof gate above.
        dockingManager.showContextMenu((Component) e.getSource(), e.getPoint(), dockable, false);
    }

    /**
     * Mirrors mousePressed because AWT reports the popup trigger on press on some platforms and on
     * release on others, so handling both opens the menu either way.
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        int monitorCycle = DockingConstants.flag;

        boolean showMenu = e.isPopupTrigger();

        if (monitorCycle == 0) {
            if (!showMenu) {
                return;
            }
            showMenu = (e.getSource() instanceof Component);
        }

        if (monitorCycle == 0) {
            if (!showMenu) {
                return;
            }
            showMenu = dockable.getCaptionBar().getDragArea() instanceof Flags;
        }

        if (monitorCycle == 0) {
            if (!showMenu) {
                return;
            }
            showMenu = dockingManager.isPopupMenuEnabled();
        }

        if (monitorCycle == 0) {
            if (!showMenu) {
                return;
            }
            showMenu = dockable.isContextMenuAllowed();
        }
        if (!showMenu) {
            return;
        }
        dockingManager.showContextMenu((Component) e.getSource(), e.getPoint(), dockable, false);
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        int monitorCycle = DockingConstants.flag;

        boolean showMenu = e.isPopupTrigger();

        if (monitorCycle == 0) {
            if (showMenu) {
                showMenu = e.getSource() instanceof Component;

                if (showMenu) {
                    showMenu = dockable.getCaptionBar().getDragArea() instanceof Flags;
                }
            }
        }
        // A popup-trigger click ends here without activating anything; at flag 0 this happens only
        // when the source is a Component whose drag area is a Flags instance.
        if (showMenu) {
            return;
        }

        if (monitorCycle == 0) {
            if (dockable == null) {
                return;
            }
        }
        // A click on a dockable component resets the manager state with delay 0 and, at flag 0,
        // stops there; otherwise the hover is reset and the content is activated.
        if (dockable.isDockable()) {
            dockingManager.setState(0, false);

            if (monitorCycle == 0) {
                return;
            }
        }

        dockingManager.resetHover();
        dockingManager.activateContent(dockable.getContent());
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        int monitorCycle = DockingConstants.flag;

        boolean skipZoom = e.isPopupTrigger();

        if (monitorCycle == 0) {
            if (skipZoom) {
                skipZoom = e.getSource() instanceof Component;
            }
        }

        if (skipZoom) {
            if (monitorCycle == 0 && dockable != null) {
                if (dockable.getCaptionBar().getDragArea() instanceof Flags) {
                    return;
                }
            }
        }
        if (monitorCycle == 0 || skipZoom) {
            if (dockable == null) {
                return;
            }
        }

        // Example: a hover delay of 500 drops to 0 when a component is already active, so the
        // indicator appears at once.
        int hoverDelay = dockingManager.getHoverDelay();

        if (dockingManager.getActiveComponent() != null) {
            hoverDelay = 0;
        }

        final int eventId = e.getID();

        if (monitorCycle == 0) {
            // a drag entering the component activates it without delay
            if ((e.getModifiersEx() & (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.BUTTON2_DOWN_MASK
                    | MouseEvent.BUTTON3_DOWN_MASK)) != 0) {
                dockingManager.activateContent(dockable.getContent());
                hoverDelay = 0;
            }
        } else {
            hoverDelay = eventId;
        }

        final String flagKey = dockingManager.getFlagKey();
        boolean hoverAllowed = true;
        // At flag 0 the result is inverted, so the indicator shows only while the component named
        // by the flag key is disabled; with no flag key it is always shown.
        if (flagKey != null) {
            hoverAllowed = dockingManager.getDockableComponent(flagKey).isEnabled();

            if (monitorCycle == 0) {
                hoverAllowed = !hoverAllowed;
            }
        }

        if (hoverAllowed) {
            dockingManager.showEdgeIndicator(dockable.getContent(), edgeSize, hoverDelay);
        }
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        int monitorCycle = DockingConstants.flag;

        // A held button means a drag is leaving the component, and at any flag value that returns
        // before the reset below.
        boolean skipShow = (e.getModifiersEx() & (MouseEvent.BUTTON1_DOWN_MASK
                | MouseEvent.BUTTON2_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK)) != 0;

        if (monitorCycle == 0) {
            if (skipShow) {
                return;
            }
            skipShow = SystemProperties.isEnabled();
            if (skipShow) {
                return;
            }
            // Only the exact string "true" disables the reset; a missing property falls back to
            // "false".
            skipShow = "true".equals(SystemProperties.get("jide.disableAWTEventListener", "false"));
        }
        if (skipShow) {
            return;
        }

        final String activeManagerKey = dockingManager.getActiveComponent();
        // At flag 0 a dockable component must have hover enabled to continue, and a non-dockable
        // one continues only at flag 0.
        if (dockable.isDockable()) {
            if (monitorCycle == 0 && !dockable.isHoverEnabled()) {
                return;
            }
        } else if (monitorCycle != 0) {
            return;
        }

        if (activeManagerKey != null) {
            if (monitorCycle == 0) {
                // Only the dockable that is currently active may reset the state when the mouse
                // leaves.
                if (dockable != dockingManager.getDockableComponent(activeManagerKey)) {
                    return;
                }
            }
            // The reset uses the normal hover delay, unlike the click path, which passes 0.
            dockingManager.setState(dockingManager.getHoverDelay(), false);
        }
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        int monitorCycle = DockingConstants.flag;

        if (monitorCycle == 0 && dockingManager.getActiveComponent() != null) {
            return;
        }

        // Doubling makes a move wait longer than an enter: a hover delay of 300 requests the
        // indicator with 600, and at flag 0 nothing is shown while a component is active.
        dockingManager
                .showEdgeIndicator(dockable.getContent(), edgeSize, dockingManager.getHoverDelay() * 2);
    }
}
