package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog made of three parts given by the subclass: a banner at the top, the content in the
 * middle and a button bar at the bottom (each may be null). Enter runs the default action and
 * Escape the cancel action.
 */
public abstract class PopupDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final String DEFAULT_KEY = "PopupDialog.defaultAction";
	private static final String CANCEL_KEY = "PopupDialog.cancelAction";

	private boolean built;

	public PopupDialog(Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
	}

	public PopupDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
	}

	public abstract JComponent createBannerPanel();

	public abstract JComponent createContentPanel();

	public abstract Handle createButtonPanel();

	/** Lays the three parts out (once); the dialog then takes their size. */
	@Override
	public void pack() {
		if (!this.built) {
			this.built = true;
			getContentPane().setLayout(new BorderLayout());
			JComponent banner = createBannerPanel();
			if (banner != null) {
				getContentPane().add(banner, BorderLayout.NORTH);
			}
			JComponent content = createContentPanel();
			if (content != null) {
				getContentPane().add(content, BorderLayout.CENTER);
			}
			Handle buttons = createButtonPanel();
			if (buttons != null) {
				getContentPane().add(buttons, BorderLayout.SOUTH);
			}
		}
		super.pack();
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible && !this.built) {
			pack();
		}
		super.setVisible(visible);
	}

	/** The action Enter runs anywhere in the dialog. */
	public void setDefaultAction(Action action) {
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), DEFAULT_KEY, action);
	}

	/** The action Escape runs anywhere in the dialog. */
	public void setCancelAction(Action action) {
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_KEY, action);
	}

	private void bind(KeyStroke key, String name, Action action) {
		JComponent root = getRootPane();
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
		root.getActionMap().put(name, action);
	}

	// ---- added for app.table.ComponentDialog: JDialog's other constructor forms ----

	public PopupDialog() throws HeadlessException {
		super();
	}

	public PopupDialog(Frame owner) throws HeadlessException {
		super(owner);
	}

	public PopupDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public PopupDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public PopupDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public PopupDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public PopupDialog(Dialog owner, String title, boolean modal, java.awt.GraphicsConfiguration gc)
			throws HeadlessException {
		super(owner, title, modal, gc);
	}

	private Handle handle;

	/** The dialog's own button bar (made on first use), for a subclass that adds no other one. */
	public Handle getHandle() {
		if (this.handle == null) {
			this.handle = new Handle();
		}
		return this.handle;
	}

	private int result = -1;
	private java.awt.Component dialogFocus;
	private boolean focusListenerAdded;

	/** How the dialog was closed: set by the subclass's actions; -1 (cancelled) until one sets it. */
	public int getResult() {
		return result;
	}

	protected void setResult(int result) {
		this.result = result;
	}

	/** The component that gets the focus when the dialog opens. */
	public void setDialogFocus(java.awt.Component component) {
		this.dialogFocus = component;
		if (!focusListenerAdded) {
			focusListenerAdded = true;
			addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowOpened(java.awt.event.WindowEvent e) {
					if (dialogFocus != null) {
						dialogFocus.requestFocusInWindow();
					}
				}
			});
		}
	}
}
