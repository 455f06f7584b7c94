/*
 * Menu action behind the range-query-inclusive check item: it copies the item's checked state into
 * the indexed list's auto-rebuild setting, then reapplies the trimmed filter text when that text
 * is non-empty.
 */
package index;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

class FilterOptionAction extends AbstractAction {
    private static final long serialVersionUID = 971538218159403428L;
    final Flags flags;

    FilterOptionAction(Flags flags) {
        this.flags = flags;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast assumes the action is attached to a menu item, as buildMenu does.
        JMenuItem luceneItem = (JMenuItem) e.getSource();
        flags.luceneSupport.setAutoRebuild(luceneItem.isSelected());

        JTextField textField = flags.filterField.getTextField();
        String text;
        // When flowFlag is nonzero, or the field has no text field, the text is empty, so no
        // filter is reapplied.
        text = Flags.flowFlag == 0 ? ((textField == null) ? "" : flags.filterField.getTextField().getText().trim()) : "";
        if (text == null) {
            return;
        }

        if (text.length() != 0) {
            flags.filterField.applyFilter(text);
        }

    }
}
