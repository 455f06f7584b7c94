package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Raises the sort of the action's model column through the row model, doing nothing if that column
 * is not a sort key.
 */
class IncreaseSortAction extends AbstractAction {
	private static final long serialVersionUID = -4282114364839496014L;

	final RowModel model;
	final int modelColumn;
	final TableOwner owner;

	IncreaseSortAction(TableOwner owner,
		String text,
		RowModel model,
		int modelColumn) {
		super(text);
		this.owner = owner;
		this.model = model;
		this.modelColumn = modelColumn;
	}

	public void actionPerformed(ActionEvent e) {
		int columnIndex = -1;
		// Searching from the last sort key down means a column listed twice uses its later
		// position.
		for (int i = model.getSortColumnCount() - 1;i >= 0;i--) {
			if (model.getColumnAt(i) == modelColumn) {
				columnIndex = i;
				break;
			}
		}

		if (columnIndex >= 0) {
			model.increaseSort(columnIndex);
		}
	}
}
