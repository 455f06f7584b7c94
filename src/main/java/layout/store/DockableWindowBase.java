package layout.store;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.border.Border;

/**
 * A dialog whose edges resize it through its root pane's {@link PaneDelegate} (the resize flags
 * say which edges), as {@link PreviewWindow} does for a window; subclasses learn when a resize
 * by an edge is complete.
 */
public class DockableWindowBase extends JDialog {

	private static final long serialVersionUID = 1L;

	private boolean decorationEnabled;

	public DockableWindowBase(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
	}

	public DockableWindowBase(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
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
						onResizeComplete();
					}
				};
			}
		};
		rootPane.setOpaque(true);
		return rootPane;
	}

	/** The resizer of the dialog's edges. */
	public PaneDelegate getPaneDelegate() {
		return ((KeyBindingRootPane) getRootPane()).getDelegate();
	}

	/** Whether the dialog may show decorations of its own (title bar, borders). */
	public boolean isDecorationEnabled() {
		return decorationEnabled;
	}

	public void setDecorationEnabled(boolean decorationEnabled) {
		this.decorationEnabled = decorationEnabled;
	}

	/** A resize by an edge is complete. */
	protected void onResizeComplete() {
	}
	/** The border around the content, drawn by the root pane (the resize border of an undecorated window). */
	public void setBorder(Border border) {
		getRootPane().setBorder(border);
	}
}
