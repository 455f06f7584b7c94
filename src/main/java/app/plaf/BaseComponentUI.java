package app.plaf;

import java.awt.Component;

import javax.swing.plaf.ComponentUI;

/**
 * UI delegate of a dockable frame or bar that paints a title bar of its own: it names the
 * component that is that title bar.
 */
public abstract class BaseComponentUI extends ComponentUI {

    public abstract Component getTitleBar();
}
