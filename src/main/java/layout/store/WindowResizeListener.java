/*
 * Keeps window.pane the same size as the whole window each time the window reports a resize.
 */
package layout.store;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class WindowResizeListener extends ComponentAdapter {

	final PreviewWindow window;

	WindowResizeListener(PreviewWindow window) {
		this.window = window;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		window.pane.setSize(window.getSize());
	}

}
