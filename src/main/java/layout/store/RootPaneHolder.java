package layout.store;

import javax.swing.RootPaneContainer;

/**
 * Defines an interface that gets the RootPaneContainer of a component.
 */
public interface RootPaneHolder {
	javax.swing.RootPaneContainer getRootPaneContainer();
}
