/*
 * Holds a menu, its SubMenuUi, an armed flag and a component for a change listener whose
 * stateChanged does nothing, so change events produce no effect.
 */
package app.menu.listeners;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MenuStateListener implements ChangeListener {

    public JMenu menu;
    public SubMenuUi menuUi;
    public boolean armed;
    /**
     * The constructor does not set this field, so it stays null until assigned directly.
     */
    public Component component;
    final SubMenuUi owner;

    public MenuStateListener(SubMenuUi owner, JMenu menu, SubMenuUi menuUi) {
        this.owner = owner;
        armed = false;
        this.menu = menu;
        this.menuUi = menuUi;
    }

    public void stateChanged(ChangeEvent e) {
    }
}
