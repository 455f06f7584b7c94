package app.table;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import layout.store.ComponentUtils;

/**
 * A {@link TableColumnModelListener} that ensures that each {@link JTable}
 * column shares the same width.
 * 
 * @see ColumnMarginSyncListener
 * @see TableCellValues#copyColumnWidths(JTable, JTable)
 */
class FooterColumnSyncListener extends WeakTablePair implements
		TableColumnModelListener {

	/**
	 * Constructs a listener to synchronize the width of columns of the two
	 * component.
	 * 
	 * @param c1
	 *            The first component to sync.
	 * @param c2
	 *            The second component to sync.
	 */
	FooterColumnSyncListener(JTable c1, JTable c2) {

		super(c1, c2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void detach(JTable table) {

		// Must remove from the same column model the listener was added to; a replaced column
		// model keeps the listener.
		table.getColumnModel().removeColumnModelListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void columnMarginChanged(ChangeEvent e) {

		// isAlive detaches the listener as a side effect once a table is collected.
		if (!isAlive()) {
			return;
		}

		TableCellValues.copyColumnWidths(getFirstTable(), getSecondTable());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {}

    /**
     * {@inheritDoc}
     */
    @Override
	public void columnAdded(TableColumnModelEvent e) {
    	// A FALSE flag on the first table switches footer syncing off; the second table's flag is
    	// set below only during its own updates.
    	if (!isAlive() || 
    		Boolean.FALSE.equals(getFirstTable().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns"))) {
    		return;
    	}
    	
    	
    	final int index = e.getToIndex();
	
    	// The event index can already be out of range when columns changed again, so stale events
    	// are ignored.
    	if (index >= getFirstTable().getColumnModel().getColumnCount()) {
    		return;
    	}
    	
       	final TableColumn addedColumn = getFirstTable().getColumnModel().getColumn(index);

    	final JTable table = getSecondTable();
    	final TableModel model = table.getModel();
    	
    	final Object oldValue = table.getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns");
    	
    	// The flag is restored in finally, so an exception cannot leave footer syncing switched
    	// off.
    	try {
    		
    		/*
    		 * Avoid re-entrant calls since changes to model will call
    		 * this method too (a listener is listening to model changes,
    		 * and it will ultimately end up here again)! 
    		 */
    		table.putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", Boolean.FALSE);
    	
    		final int modelIndex = addedColumn.getModelIndex();
    		// Columns are matched by key when the model provides one, else by column name.
    		Object columnKey = ((getFirstTable().getModel() instanceof ColumnNamedModel) ? 
    				((ColumnNamedModel)getFirstTable().getModel()).getColumnIdentifier(modelIndex) :
    					getFirstTable().getModel().getColumnName(modelIndex));

    		
    		// Try to find the matching column in the 'model'; 
    		// matching = same column key as the newly added column
    		int foundModelIndex = -1;
    		// Searching from the end makes the last column with a matching key win.
    		for (int i=model.getColumnCount()-1; i>=0; i--) {
    			final Object key = 
    				(model instanceof ColumnNamedModel) ? 
	    				((ColumnNamedModel)model).getColumnIdentifier(i) :
	    				model.getColumnName(i);
	    				
    			if (ComponentUtils.areEqual(key, columnKey)) {
    				foundModelIndex = i;
    				break;
    			}
    		}
    			
    		// Falls back to the header value when the column has no identifier.
    		Object identifier = addedColumn.getIdentifier();
    		if (identifier == null) {
    			identifier = addedColumn.getHeaderValue();
    		} else {
    			identifier = addedColumn.getIdentifier();
    		}
    	
    		final Object markedIdentifier = TableCellValues.appendMarker(identifier, ":::DATA:::");
    		// With no matching column in the footer model nothing is set.
    		if (foundModelIndex >= 0) {
    			ColumnModelUtil.setFooterValue(table, "" + markedIdentifier, foundModelIndex, index);
    		}
    	} finally {
    		table.putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", oldValue);
    	}
     }

    /**
     * {@inheritDoc}
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {
		if (!isAlive() || 
	    		Boolean.FALSE.equals(getFirstTable().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns"))) {
			return;
		}    	
    	
		// A move to the same index is a no-op and is skipped.
		if (e.getFromIndex() == e.getToIndex()) {
			return;
		}
    	
		
		
    	final Object oldValue = getSecondTable().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns");
    		
		try {
    		/*
    		 * Avoid re-entrant calls since changes to model will call
    		 * this method too (a listener is listening to model changes,
    		 * and it will ultimately end up here again)! 
    		 */
			getSecondTable().putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", Boolean.FALSE);
			// Footer and main columns move by view index, so both must stay in the same view
			// order.
			getSecondTable().moveColumn(e.getFromIndex(), e.getToIndex());
		} finally {
			getSecondTable().putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", oldValue);
		}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void columnRemoved(TableColumnModelEvent e) {
    	if (!isAlive() || 
        		Boolean.FALSE.equals(getFirstTable().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns"))) {
        		return;
        }    	
    	
    	final int index = e.getFromIndex();
    	
    	final Object oldValue = getSecondTable().getClientProperty("TableScrollPane.AutoUpdateFooterTableColumns");
		
    	try {
    		/*
    		 * Avoid re-entrant calls since changes to model will call
    		 * this method too (a listener is listening to model changes,
    		 * and it will ultimately end up here again)! 
    		 */
    		getSecondTable().putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", Boolean.FALSE);
    		   	
    		// The view index is converted to a model index before the footer column is hidden;
    		// out-of-range indexes are ignored.
    		if (index >= 0 && index < getSecondTable().getColumnModel().getColumnCount()) {
    			ColumnModelUtil.setFooterColumnVisible(getSecondTable(), getSecondTable().convertColumnIndexToModel(index), false);
    		}
    	} finally {
    		getSecondTable().putClientProperty("TableScrollPane.AutoUpdateFooterTableColumns", oldValue);
    	}
    	
    }  	
}
