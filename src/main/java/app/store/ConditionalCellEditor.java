package app.store;

import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.border.Border;

import layout.store.KeyBindingRootPane;
import layout.store.PaneDelegate;

/**
 * The frame base of app.docking.DockableFrame (the first commit names it so; it is no cell
 * editor): a frame whose edges resize it through its root pane's {@link PaneDelegate} when
 * resizing is enabled, and that tells subclasses when a resize by an edge has ended.
 */
public class ConditionalCellEditor extends JFrame {

	private static final long serialVersionUID = 1L;

	public ConditionalCellEditor(String title) throws HeadlessException {
		super(title);
	}

	@Override
	protected JRootPane createRootPane() {
		JRootPane rootPane = new KeyBindingRootPane() {
			private static final long serialVersionUID = 1L;

			@Override
			protected PaneDelegate createDelegate() {
				return new PaneDelegate(this) {
					@Override
					public void onHidden(int id) {
						super.onHidden(id);
						onResizeEnd();
					}
				};
			}
		};
		rootPane.setOpaque(true);
		return rootPane;
	}

	/** The resizer of the frame's edges. */
	public PaneDelegate getPaneDelegate() {
		return ((KeyBindingRootPane) getRootPane()).getDelegate();
	}

	/** Lets the edges resize the frame (all of them) or none. */
	public void setResizingEnabled(boolean enabled) {
		getPaneDelegate().setResizeFlags(enabled ? 255 : 0);
	}

	/** A resize by an edge has ended. */
	protected void onResizeEnd() {
	}
	/** The border around the content, drawn by the root pane (the resize border of an undecorated window). */
	public void setBorder(Border border) {
		getRootPane().setBorder(border);
	}
}
