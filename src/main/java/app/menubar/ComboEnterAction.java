/*
 * Handles Enter in a combo box that may sit in a table as a cell editor, then also fires the root
 * pane's own Enter binding. Outside a ClickCellEditor, or while the popup is open, the combo
 * processes the key itself. Otherwise a keep-open editor on an editable combo stops editing and
 * re-sends Enter to the enclosing Settings table, while a non-keep-open editor just stops editing.
 * The method returns true on every path.
 */
package app.menubar;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import app.color.ComboHost;
import app.table.ClickCellEditor;
import app.table.Settings;
import layout.store.BaseAction;

class ComboEnterAction extends BaseAction {
	private static final long serialVersionUID = 4640922702323108672L;
	final ComboEditor owner;

	ComboEnterAction(ComboEditor o) {
		owner = o;
	}

	@Override
	public boolean perform(final ActionEvent ev) {
		int mode = Flags2.mode;
		// The cell editor, if any, is found through a client property on the combo; anything other
		// than a ClickCellEditor counts as no cell editor.
		Object cellEditor = owner.model.getClientProperty("AbstractComboBox.isTableCellEditor");
		boolean flag = cellEditor instanceof ClickCellEditor;
		commit: {
			ComboHost combo;
			if (mode == 0) {
				if (!flag) {
					combo = owner.model;
					combo.processEnter(true);
					break commit;
				}
				combo = owner.model;
				if (mode != 0) {
					combo.processEnter(true);
					break commit;
				}
				flag = combo.isPopupVisible();
			}
			if (!flag) {
				// For a non-editable combo only the keep-open flag decides: keep-open leaves
				// editing running and skips processEnter, otherwise editing stops.
				boolean keepOpen = owner.model.isEditable();
				if (mode == 0) {
					if (keepOpen) {
						keepOpen = ((ClickCellEditor) cellEditor).isKeepOpen();
						if (mode == 0) {
							if (keepOpen) {
								// hand the Enter key on to the enclosing table
								Container parent = SwingUtilities.getAncestorOfClass(Settings.class, owner.model);
								// Nothing is forwarded when the event already comes from that
								// table or when there is no Settings ancestor; the commit block
								// ends in either case.
								if (ev.getSource() != parent) {
									boolean inTable = parent instanceof Settings;
									if (mode == 0 && inTable) {
										((CellEditor) cellEditor).stopCellEditing();
										((Settings) parent).processKeyBinding(
												KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
												new KeyEvent(owner.model, KeyEvent.KEY_PRESSED,
														System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'),
												JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, true);
									}
								}
								if (mode == 0) {
									break commit;
								}
							}
							keepOpen = ((ClickCellEditor) cellEditor).isKeepOpen();
						}
					} else {
						keepOpen = ((ClickCellEditor) cellEditor).isKeepOpen();
					}
				}
				if (mode == 0) {
					if (keepOpen) {
						break commit;
					}
					((CellEditor) cellEditor).stopCellEditing();
				}
				if (mode != 0) {
					combo = owner.model;
					combo.processEnter(true);
				}
			} else {
				combo = owner.model;
				combo.processEnter(true);
			}
		}
		// run the root pane's own Enter binding as well
		JRootPane rp = SwingUtilities.getRootPane(owner.model);
		JRootPane pane = rp;
		if (mode == 0) {
			if (pane == null) {
				return true;
			}
			pane = rp;
		}
		InputMap m = pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap a = rp.getActionMap();
		if (m != null) {
			Object key = a;
			if (mode == 0) {
				if (key == null) {
					return true;
				}
				key = m.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			}
			Object m1 = key;
			if (m1 != null) {
				Action action = a.get(m1);
				Action m2 = action;
				if (mode == 0) {
					if (m2 == null) {
						return true;
					}
					m2 = action;
				}
				// The bound action gets a fresh event whose source is the root pane, with id,
				// command, time and modifiers copied from the incoming event.
				m2.actionPerformed(new ActionEvent(rp, ev.getID(), ev.getActionCommand(),
						ev.getWhen(), ev.getModifiers()));
			}
		}
		return true;
	}
}
