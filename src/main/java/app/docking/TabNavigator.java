package app.docking;

import java.awt.Component;

/**
 * Focus navigation among the components on a tab.
 */
public interface TabNavigator {
    /**
     * Requests focus in the component on the tab.
     *
     * @return true if the focus has been requested.
     */
    boolean requestFocusInInternalWindow();

    /**
     * Returns the tab before the current one.
     */
    Component getPreviousTab();

    /**
     * Returns the tab after the current one.
     */
    Component getNextTab();

    void setSelectedTab(Component tab);
}
