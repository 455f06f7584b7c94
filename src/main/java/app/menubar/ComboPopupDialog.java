package app.menubar;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

import app.color.PopupComponent;
import app.dialog.Handle;
import app.dialog.PopupDialog;

/**
 * Modal dialog an ExComboBoxPopup shows its popup panel in: the panel as content and a button
 * bar of the primary (OK, Enter) and secondary (cancel, Escape) actions. getResult() is 0 after
 * OK and -1 after cancel or closing the window (PopupDialog.getResult).
 */
class ComboPopupDialog extends PopupDialog {

	private static final long serialVersionUID = 1L;

	final ExComboBoxPopup owner;
	private final PopupComponent panel;
	private final Action primaryAction;
	private final Action secondaryAction;

	ComboPopupDialog(ExComboBoxPopup owner, Frame parent, String title, boolean modal, PopupComponent panel,
			Action primaryAction, Action secondaryAction) {
		super(parent, title, modal);
		this.owner = owner;
		this.panel = panel;
		this.primaryAction = primaryAction;
		this.secondaryAction = secondaryAction;
		init();
	}

	ComboPopupDialog(ExComboBoxPopup owner, Dialog parent, String title, boolean modal, PopupComponent panel,
			Action primaryAction, Action secondaryAction) {
		super(parent, title, modal);
		this.owner = owner;
		this.panel = panel;
		this.primaryAction = primaryAction;
		this.secondaryAction = secondaryAction;
		init();
	}

	private void init() {
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setDefaultAction(primaryAction);
		setCancelAction(secondaryAction);
	}

	@Override
	public JComponent createBannerPanel() {
		return null;
	}

	@Override
	public JComponent createContentPanel() {
		return panel;
	}

	@Override
	public Handle createButtonPanel() {
		Handle buttons = new Handle(Handle.BOTTOM);
		buttons.setLayout(new FlowLayout(FlowLayout.TRAILING));
		JButton ok = new JButton(primaryAction);
		buttons.add(ok);
		buttons.add(new JButton(secondaryAction));
		getRootPane().setDefaultButton(ok);
		return buttons;
	}

	/** Closes the dialog with the given result. */
	void close(int result) {
		setResult(result);
		setVisible(false);
	}
}
