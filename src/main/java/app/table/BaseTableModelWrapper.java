/*
 * Wraps another TableModel, forwarding reads and writes to it and relaying its events to this
 * model's listeners. Most queries return fixed defaults when no model is set or when the wrapped
 * model lacks the optional interface. setModel registers this wrapper as a TableModelListener on
 * the wrapped model, and registers one TableChangeDispatcher with models that are
 * ChangeListenerRegistry instances. tableChanged sorts each incoming event into a protected fire
 * method that subclasses can override. fireTableChanged wraps plain events in a
 * CompoundTableModelEvent that carries lastEvent, and lastEvent is set only while tableChanged
 * runs.
 */
package app.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import app.util.InstanceCounter;
import app.util.Verifier;
import app.render.CellRenderer;
import layout.store.ComponentUtils;

/**
 * TableModel implementation that wraps another TableModel.
 * Creates listener list for change listeners and implements the listener interface.
 * Events of the wrapped model are forwarded to the listeners of this model.
 */
public class BaseTableModelWrapper extends AbstractTableModel implements TableModelListener , ColumnNamedModel,
		MetaTableModel , ComboMode , ChangeListenerRegistry , ColumnInfo , CellEditPolicy , Selectable , RowCellSource , DelegatingModel {

	protected TableModel model;
	/**
	 * Created with the first non-null model and then reused for every later model, so the same
	 * dispatcher moves between registries.
	 */
	private TableChangeDispatcher listener;
	/**
	 * The event whose forwarding is in progress, so that wrapper events created meanwhile can
	 * carry it; the finally block in tableChanged resets it to null.
	 */
	TableModelEvent lastEvent;
	/**
	 * False while the constructor runs, so the first setModel neither calls onAttach nor fires any
	 * event.
	 */
	boolean initialized;
	private static final long serialVersionUID = 4125806239027673562L;
	
	static {
        // Exits the JVM if InstanceCounter does not declare exactly 29 methods, or if the
        // reflection call throws. Otherwise it registers this class name unless Verifier.check(4)
        // returns true.
        try {
            if (InstanceCounter.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }        
        }
        catch(Exception e) {
            System.exit(-1);
        }
        if (!Verifier.check(4)){
        	InstanceCounter.register(BaseTableModelWrapper.class.getName() , 4);
        }
    }

	/**
	 * Wraps the given model. No events are fired while the model is set up here.
	 */
	public BaseTableModelWrapper(TableModel model) {
		// Only the constructor rejects null; setModel itself accepts a null model.
		if (model == null)
			throw new IllegalArgumentException(
					"model passed to DefaultTableModelWrapper cannot be null");
		setModel(model, false);
		initialized = true;
	}
	
	@Override
	public void addChangeListener(TableChangeListener l) {
		// A listener that ComponentUtils.containsListener already finds is not added a second
		// time.
		if (ComponentUtils.containsListener(listenerList, TableChangeListener.class, l))
			return;
		listenerList.add(TableChangeListener.class, l);
	}

	@Override
	public void removeChangeListener(TableChangeListener l) {
		listenerList.remove(TableChangeListener.class, l);
	}

	@Override
	public TableChangeListener[] getChangeListeners() {
		return listenerList
				.getListeners(TableChangeListener.class);
	}

	protected int getEventRow() {
		return computeRow(false);
	}

	/**
	 * Asks the dispatcher for the row; -1 when no dispatcher is attached.
	 */
	int computeRow(boolean set) {
		// Passes 0 and row -1 to the dispatcher and returns whatever row it reports.
		int row = listener == null ? -1 : listener.fireChange(this,
				0, -1, false, set);
		return row;
	}
	
	protected void notifyRow (int r) {
		// Does nothing without a dispatcher; otherwise passes 1 and the given row.
		if (listener == null) return;
		else listener.fireChange(this,
				1,r, false, false);
	}

	public TableModel getModel() {
		return model;
	}

	@Override
	public TableModel getSourceModel() {
		return model;
	}

	/**
	 * Replaces the wrapped model. Once initialized, fires a data change when
	 * force is set and a structure change otherwise.
	 */
	void setModel(TableModel m, boolean force) {
		TableModel old = model;
		// Setting the same instance again returns early and fires nothing.
		if (old == m)
			return;
		// The old model is unhooked before the swap, so its later events no longer reach this
		// wrapper.
		detachModel();
		model = m;
		if (model != null) {
			model.addTableModelListener(this);
			if (listener == null) listener = new TableChangeDispatcher(this);
			if (model instanceof ChangeListenerRegistry) ((ChangeListenerRegistry) model).addChangeListener(listener);	
		}

		if (initialized) {
			onAttach();
			if (force)
				fireTableDataChanged();
			else 
				fireTableStructureChanged();
		}
	}

	public void detachModel() {
		if (model == null)
			return;
		model.removeTableModelListener(this);
		if (listener != null)
			if (model instanceof ChangeListenerRegistry)
				((ChangeListenerRegistry) model).removeChangeListener(listener);
		
	}
	/**
	 * hook for subclasses
	 */
	void onAttach() {
		
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (model == null)
			return null;
		return model.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (model == null)
			return;
		model.setValueAt(aValue, rowIndex, columnIndex);
	}
	@Override
	public synchronized int getRowCount() {
		if (model == null)
			return 0;
		return model.getRowCount();
	}

	@Override
	public int getColumnCount() {
		if (model == null)
			return 0;
		return model.getColumnCount();
	}

	@Override
	public String getColumnName(int col) {
		// Without a model, names are "A" plus the index, for example column 3 gives "A3".
		if (model == null)
			return "A" + col;
		return model.getColumnName(col);
	}

	@Override
	public Object getColumnIdentifier(int col) {
		// Falls back to getColumnName, so with no model column 3 is identified as "A3".
		return (model instanceof ColumnNamedModel) ? ((ColumnNamedModel) model)
				.getColumnIdentifier(col) : getColumnName(col);

	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (model == null)
			return Object.class;
		return model.getColumnClass(columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (model == null)
			return false;
		boolean result = model.isCellEditable(rowIndex, columnIndex);
		if (result)
			return result;
		return false;
	}
	
	@Override
	public CellRenderer getCellMeta(int row , int col) {
		if (model instanceof MetaTableModel)
		return ((MetaTableModel)model).getCellMeta(row, col);
		else return null;
	}

	@Override
	public EditorContext getCellType(int row , int col) {
		if (model instanceof MetaTableModel)
		return ((MetaTableModel)model).getCellType(row, col);
		else return null;
		
	}
	@Override
	public Class<?> getCellClass(int row , int col) {
		if (model instanceof MetaTableModel)
		return ((MetaTableModel)model).getCellClass(row, col);
		else return getColumnClass(col);
		
	}
	
	
	@Override
	public CellStyle cellStyleAt(int row , int col) {
		return null;
	}

	@Override
	public boolean hasCellStyles() {
		return false;
	}

	@Override
	public boolean isCellEditable2(int row, int column) {
		return true;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}
	
	/**
	 * Shrinks the span of the wrapped model by the rows that fall on index -1
	 * and keeps the start at the lowest row.
	 */
	@Override
	public CellSpan getCellAt(int rowIndex, int columnIndex) {
		// The span returned by the wrapped model is changed in place. Example: row -1 with rowSpan
		// 3 checks indexes 0 and 1; index 0 replaces the start of -1, so the result is row 0 with
		// rowSpan 2.
		if (!( model instanceof Selectable)) return null;
		CellSpan span = ((Selectable)model).getCellAt(rowIndex, columnIndex);
		if (span == null) return span;
		int sps = span.getRowSpan();
		int st = span.getRow();
		for (int i = 1 ; i< span.getRowSpan() ; i++) {
			int index = span.getRow()+i;
			if (index == -1) {
				sps--;
			} 
			else if (st == -1) {
				sps--;
				st = index;
			}
			else if (st>index) st = index;
		}
		// A wrapped span with rowSpan 0 or less ends up here as null; a rowSpan of 1 skips the
		// loop and is returned unchanged.
		if (sps <= 0) return null;
		span.setRowSpan(sps); span.setRow(st);

		return span;
	}
	@Override
	public boolean isEmpty2() {
		return (model instanceof Selectable) ? ((Selectable) model)
				.isEmpty2() : false;
	}
	
	@Override
	public void tableChanged(TableModelEvent tce) {
		// For a compound event, the inner event it carries is stored rather than the compound
		// event itself.
		if (!(tce instanceof CompoundTableModelEvent))
			this.lastEvent = tce;
		else {
			// flagged compound events are ignored
			if (((CompoundTableModelEvent) tce).isFlagged())
				return;
			this.lastEvent = ((CompoundTableModelEvent) tce)
					.getCompoundEvent();
		}
		// The finally block clears lastEvent on every exit, including the exception thrown for an
		// unknown event type.
		try {
			switch (tce.getType()) {
			case TableModelEvent.INSERT:
				fireRowsInserted(tce.getFirstRow(), tce.getLastRow());
				return;
			case TableModelEvent.DELETE:
				fireRowsDeleted(tce.getFirstRow(), tce.getLastRow());
				return;
			case TableModelEvent.UPDATE:
				// In the Swing convention, a first row of HEADER_ROW marks a structure change.
				if (tce.getFirstRow() == TableModelEvent.HEADER_ROW) {
					fireStructureChanged();
					return;
				} else if (tce.getLastRow() == Integer.MAX_VALUE) {
					// data changed also fall here
					if (tce instanceof CompoundTableModelEvent) {
						// A compound event covering all rows goes to the onWrapperEvent hook; the
						// base hook fires a plain data change.
						onWrapperEvent((CompoundTableModelEvent) tce);
						return;
					}
					fireDataChanged();
					return;
				} else if (tce.getColumn() == TableModelEvent.ALL_COLUMNS) {
					// An event for every column becomes a row update; an event for one column is
					// forwarded with that column kept.
					fireRowsUpdated(tce.getFirstRow(), tce.getLastRow());
					return;
				}
				else {
					fireColumnChanged(tce.getColumn(), tce.getFirstRow(),
							tce.getLastRow());
					return;
				}
			default:
				throw new IllegalArgumentException("Unknown TableModelEvent type: "
								+ tce.getType());
			}
		} finally {
			lastEvent = null;
		}
	}
	/**
	 * The new event holds lastEvent, so an event fired while a wrapped-model event is being
	 * handled keeps a link to its source; outside tableChanged the link is null.
	 */
	protected CompoundTableModelEvent createWrapperEvent() {
		CompoundTableModelEvent tce = new CompoundTableModelEvent(this);
		tce.setCompoundEvent(lastEvent);
		return tce;
	}
	protected void fireRowsInserted(int firstRow, int lastRow) {
		fireTableRowsInserted(firstRow, lastRow);
	}
	protected void fireRowsDeleted(int firstRow, int lastRow) {
		fireTableRowsDeleted(firstRow, lastRow);
	}
	protected void fireRowsUpdated(int firstRow, int lastRow) {
		fireTableRowsUpdated(firstRow, lastRow);
	}
	public void fireCellsChanged(int firstRow, int lastRow, int column) {
		// This call goes through the overridden fireTableChanged, so the new event is wrapped too.
		fireTableChanged(new TableModelEvent(this,firstRow,lastRow,column));
		}
	protected void fireColumnChanged(int column, int firstRow, int lastRow) {
		fireCellsChanged(firstRow,lastRow,column);	
	}
	/**
	 * Hook for subclasses that need the compound event itself instead of a plain data change.
	 */
	protected void onWrapperEvent(CompoundTableModelEvent tce) {
		fireDataChanged();
	}
	protected void fireDataChanged() {
		fireTableDataChanged();
	}
	protected void fireStructureChanged() {
		fireTableStructureChanged();
	}
	@Override
	public int getGroupId(int columnIndex) {
		// Models without ColumnInfo put every column in group 0.
		return getModel() instanceof ColumnInfo? ((ColumnInfo) getModel())
				.getGroupId(columnIndex) : 0;
	}
	@Override
	public int getSubgroupId(int columnIndex) {
		return getModel() instanceof ColumnInfo? ((ColumnInfo) getModel())
		.getSubgroupId(columnIndex) : 0;
	}
	@Override
	public int combine(int row, int col) {
		return getModel() instanceof ComboMode ? ((ComboMode) getModel())
				.combine(row, col) : 0;
	}
	
	/**
	 * Compound events are fired directly; any other event is wrapped into a
	 * compound event first.
	 */
	@Override
	public void fireTableChanged(TableModelEvent tce) {
		// AbstractTableModel's fireTable helpers all route through this method, so every plain
		// event they build is wrapped first. Compound events go straight to the registered
		// TableModelListeners.
		if (tce instanceof CompoundTableModelEvent) super.fireTableChanged(tce);
		else {
		CompoundTableModelEvent e = createWrapperEvent();
		e.add(tce);
		CompoundTableModelEvent.fireCompound(this, e);
		}
	}
 
}
