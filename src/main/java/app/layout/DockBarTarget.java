/*
 * Focusable window owned by another window; its root pane is a FloatRootPane, so each validation
 * of its contents repacks the window.
 */
package app.layout;

import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.JWindow;

public class DockBarTarget extends JWindow {

	public DockBarTarget(Window owner) {
		super(owner);
		setFocusable(true);
	}

    @Override
    protected JRootPane createRootPane() {
    	JRootPane rootPane = new FloatRootPane(this);
        rootPane.setOpaque(true);
        return rootPane;
    }
}
