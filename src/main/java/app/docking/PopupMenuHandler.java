package app.docking;

import javax.swing.JPopupMenu;

/**
 * Customizes the popup menu shown for a dockable component.
 */
public interface PopupMenuHandler {

    /**
     * Populates the given popup menu.
     *
     * @param popup        the popup menu to be populated
     * @param manager      the docking manager
     * @param component    the component related to the popup menu
     * @param isTabStiders flag passed by the caller
     */
    void populatePopup(JPopupMenu popup, DockingManager manager, DockableComponent component, boolean isTabStiders);
}
