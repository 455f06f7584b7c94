package app.ui;

import java.awt.Component;

/**
 * A tabbed-pane look-and-feel delegate that paints its tabs in a component of their own: the
 * docking tabs tell a press in the tab row from one on the content by it.
 */
public interface TabUI {

	/** The component the tab row is painted in. */
	Component getTabArea();
}
