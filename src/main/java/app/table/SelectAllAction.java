/*
 * Swing action that selects all cells of the table attached to the given header, looking the table
 * up each time it fires.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.JTableHeader;

class SelectAllAction extends AbstractAction {
	private static final long serialVersionUID = -1308066386597157749L;

	SelectAllAction(ColumnChooserMenu owner2, JTableHeader header) {
        this.owner = owner2;
        this.header = header;
    }

    final ColumnChooserMenu owner;

    final JTableHeader header;

    @Override
	public void actionPerformed(ActionEvent e) {
        header.getTable().selectAll();
    }
}
