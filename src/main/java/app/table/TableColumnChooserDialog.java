/*
 * Column chooser dialog for a chooser table. Its OK button applies the chosen columns through
 * ApplyColumnsAction, labeled with the OK text for the table's locale.
 */
package app.table;

import java.awt.Frame;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import layout.store.ComponentUtils;

@SuppressWarnings("serial")
class TableColumnChooserDialog extends ChooserDialog {
	
	final ChooserTable table;

	TableColumnChooserDialog(ChooserTable table, Frame owner,
			String caption, JTable chooser) {
		super(owner, caption, chooser);
		this.table = table;
	}
	
	@Override
	public String translate(String messageKey) {
		// Any non-null key other than TableColumnChooserDialog.dispayMessage is translated as
		// given. That key, or null, is redirected to the filter-field message key.
		if (messageKey != null && !messageKey.equals("TableColumnChooserDialog.dispayMessage")) {
			return super.translate(messageKey);
		} else {
			// Default message: hint to let the user know that
			// they can enter filter criteria for the available columns.
			return super.translate("TableColumnChooserDialog.displayMessageForFilterField");
		}
	}

	protected AbstractAction createApplyAction() {
		return new ApplyColumnsAction(this, ComponentUtils.getOkText(table.getLocale()));
	}

	@Override
	protected Action createOkAction() {
		return createApplyAction();
	}

}
