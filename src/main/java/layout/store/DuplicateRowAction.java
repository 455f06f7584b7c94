package layout.store;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * An interactive action: clones the selected row.
 *
 * @see			javax.swing.Action
 */
final class DuplicateRowAction extends AbstractAction {
	final DefaultTableModel model;
	final JTable table;
	
	/**
	 * Stores <code>model</code> and <code>table</code>.
	 *
	 * @param		model	the model to duplicate the rows on
	 * @param		table	the table giving the selected row
	 */
	DuplicateRowAction(DefaultTableModel model,
					   JTable table) {
		super();
		this.model = model;
		this.table = table;
	}

	/**
	 * Inserts a copy of the selected row at its index.
	 * The first cell of the copy gets a random number,
	 * the others the text of the source cells.
	 *
	 * @param		event the event
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Vector data = model.getDataVector();
		int index = table.getSelectedRow();
		// With no row selected, nothing is inserted.
		if (index == -1) {
			return;
		}
		Vector row = (Vector) data.get(index);
		Vector newRow = new Vector();
		for (int c = 0; c < row.size(); c++) {
			if (c == 0) {
				// The first cell gets a random whole number from 0 to 9.
				newRow.add(Integer.valueOf((int) (Math.random() * 10)));
			}
			else {
				// The other cells are copied as text, so a null cell becomes the text "null".
				newRow.add("" + row.get(c));
			}
		}
		// The copy takes the selected index and pushes the source row down by one.
		model.insertRow(index, newRow);
	}
}
