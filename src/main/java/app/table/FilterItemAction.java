/*
 * Menu action that toggles one Filter2's valid flag, mirrors the flag in its menu item's selected
 * state and asks the FilterableTableModel2 to clear its columns.
 */
package app.table;

import static app.table.Settings.DEFAULT_MODE;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import app.matcher.Filter2;

class FilterItemAction extends AbstractAction
{
    FilterItemAction(FilterableTableModel2 host, String label, Filter2 value, JMenuItem menuItem)
    {
        super(label);
        this.host = host;
        this.value = value;
        this.item = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // The flag is toggled only when DEFAULT_MODE is 0; the item is updated after setValid so
        // it shows the new state.
        value.setValid(DEFAULT_MODE == 0 ? !this.value.isValid() : this.value.isValid());
        item.setSelected(value.isValid());
        host.clearColumns();
    }

    final Filter2 value;
    final FilterableTableModel2 host;
    final JMenuItem item;

    private static final long SERIAL_VERSION_UID = -1668675414526301255L;
}
