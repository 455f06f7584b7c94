/*
 * Passes PaneDelegate callbacks on to the PreviewWindow held by the owning KeyForwardingRootPane.
 * A bounds change resizes the content pane and then the window before notifying it, and show and
 * hide events reach the window after the superclass handling.
 */
package layout.store;

import java.awt.Dimension;

import javax.swing.JComponent;

import app.util.InputEvents;

class PreviewRootPane extends PaneDelegate {

	final KeyForwardingRootPane rootPane;

	PreviewRootPane(KeyForwardingRootPane rootPane, JComponent parent) {
		super(parent);
		this.rootPane = rootPane;
	}

	@Override
	public void applyBounds(int id, int x, int y, int width, int height) {
		InputEvents.applySize(rootPane.window.getContentPane(), new Dimension(width, height));
		rootPane.window.setBounds(x, y, width, height);
		rootPane.window.boundsChanged();
	}

	@Override
	public boolean isZoomEnabled() {
		return true;
	}

	@Override
	public void onShown(int id) {
		super.onShown(id);
		rootPane.window.popupShown();
	}

	@Override
	public void onHidden(int id) {
		super.onHidden(id);
		rootPane.window.popupHidden();
	}

}
