/*
 * Get and set access to a single AWT component held by an implementer.
 */
package app.table;

import java.awt.Component;

public interface ComponentHolder {

	Component getComponent();
	
	void setComponent(Component c);

}
