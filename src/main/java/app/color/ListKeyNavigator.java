/*
 * Links keyboard selection to a combo's popup list. It reports the current index, the item count
 * and the items, which come from the host's item model, and moves the list selection in
 * selectIndex. The list is looked up again on each call, so selectIndex and getSelectedIndex both
 * handle a missing list.
 */
package app.color;

import java.awt.IllegalComponentStateException;
import java.awt.KeyboardFocusManager;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import app.store.ComboRendererBase;

public class ListKeyNavigator extends ComboRendererBase {

	public ListKeyNavigator(SelectableComboBox combo) {
		super(combo);
	}

	public ListKeyNavigator(BaseComboBox combo) {
		super(combo);
	}

	/**
	 * A SelectableComboBox exposes its list directly; any other box is assumed to be a BaseComboBox.
	 */
	private JList getPopupList() {
		ComboHost box=getHost();
		if(box instanceof SelectableComboBox) {
			return ((SelectableComboBox)box).getPopupList();
		}
		return (JList)((BaseComboBox)box).getListComponent();
	}

	@Override
	protected void selectIndex(int index,boolean adjusting) {
		JList list=getPopupList();
		// With no list, the selection, the popup opening and the mode change are all skipped.
		if(list == null) {
			return;
		}
		// Adjusting adds the index to the current selection; otherwise the selection is replaced,
		// but only when the index differs.
		if(adjusting) {
			list.addSelectionInterval(index,index);
		} else {
			int oldIndex=list.getSelectedIndex();
			if(oldIndex != index) {
				list.setSelectedIndex(index);
			}
		}
		boolean forwards=shouldShowPopup();
		// An IllegalComponentStateException while opening is swallowed, so the scroll and mode
		// change still run.
		try {
			if(forwards) {
				// open the popup only while the focus is inside the combo
				if(!((ComboBoxBase)combo).isPopupOpen() && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null && SwingUtilities.isDescendingFrom(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(),combo)) {
					((ComboBoxBase)combo).openPopup();
				}
			}
		} catch(IllegalComponentStateException ex) {
		}
		list.ensureIndexIsVisible(index);
		// Commit mode 1 leads to mode 3; any other commit mode leads to mode 1.
		if(((ComboBoxBase)combo).getCommitMode() == 1) {
			setMode(3);
			return;
		}
		setMode(1);
	}

	@Override
	protected int getSelectedIndex() {
		JList list=getPopupList();
		if(list == null) {
			// -1 is also JList's own value for no selection.
			return -1;
		}
		return list.getSelectedIndex();
	}
	
    @Override
    protected Object getItemAt(int i) {
        return getHost().getItemModel().getElementAt(i);
    }

	@Override
	protected int getItemCount() {
		return getHost().getItemModel().getSize();
	}
}
