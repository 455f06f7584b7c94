/*
 * Swing action that clears the selection of the table attached to the header given at
 * construction.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.JTableHeader;

class ClearSelectionAction extends AbstractAction {
	private static final long serialVersionUID = -5257928566391860069L;

	ClearSelectionAction(ColumnChooserMenu owner2, JTableHeader header) {
        super();
        this.owner = owner2;
        this.header = header;
    }

    final ColumnChooserMenu owner;

    final JTableHeader header;

    @Override
	public void actionPerformed(ActionEvent e) {
        // The table is looked up from the header each time the action fires, so it follows
        // whatever table the header holds at that moment.
        header.getTable().clearSelection();
    }
}
