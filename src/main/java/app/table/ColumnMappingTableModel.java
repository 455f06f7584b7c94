package app.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import app.render.CellRenderer;

/**
 * This class wraps an arbitrary table model and supports reordering and hiding
 * view columns.
 * <p>
 * View column indices are mapped to the column indices of the wrapped
 * <i>TableModel</i> through a column map.
 * <p>
 * {@code ColumnMappingTableModel}s always listen to its <i>TableModel</i>
 * and pass down a copy of that model's events adjusted to reflect the
 * column mapping available with this model.
 */
public class ColumnMappingTableModel extends AbstractTableModel
                                     implements TableModelListener
                                               ,ColumnNamedModel
                                               ,MarkerInterface
                                               ,MetaTableModel
                                               ,NodeTree
                                               ,ColumnInfo
                                               ,Selectable
                                               ,RowCellSource
                                               ,RowMapper
{
    private static final long serialVersionUID = 2752858268342182484L;

    /** The wrapped model. */
    protected TableModel model;
    /** The model column indices. */
    protected int[] columnMap;

    /** Holds individual table model events for aggregated notification. */
    private TableModelEvent pendingEvent;

    /**
     * Constructor.
     */
    public ColumnMappingTableModel(TableModel model) {
        // Null is rejected before the constructor registers itself as a listener on the model.
        if (model == null) {
            throw new IllegalArgumentException(
             "model passed to DefaultColumnTableModelWrapper cannot be null");
        }
        this.model = model;
        // columnMap stays null until resetColumnMap or setColumnMap runs. Every method that reads
        // the map needs one of them first.
        model.addTableModelListener(this);
    }

    /**
     * Return the model wrapped.
     *
     * @return a {@code TableModel} value
     */
    @Override
    public TableModel getSourceModel() {
        return model;
    }

    /**
     * Map the view column index to the model column index.
     *
     * @param viewColumnIndex a <i>viewIndex</i> value
     * @return a <i>modelIndex</i> value or -1, if no corresponding
     *      view column exists
     */
    @Override
    public int toBaseColumn(int viewColumnIndex) {
        // An out-of-range view index gives -1, which every caller treats as a hidden column.
        return (viewColumnIndex >= 0 && viewColumnIndex < columnMap.length)
                ? columnMap[viewColumnIndex]
                : -1;
    }

    /**
     * Map the model column index to the view column index.
     *
     * @param modelColumnIndex a <i>modelIndex</i> value
     * @return a <i>viewIndex</i> value or -1, if there is no corresponding
     *      model column mapped into view
     */
    @Override
    public int toViewColumn(int modelColumnIndex) {
        // Linear search over the map. If a model column is mapped twice, the first view index
        // wins; if it is not mapped, the result is -1.
        for (int i = 0; i < columnMap.length; i++) {
            if (columnMap[i] == modelColumnIndex) return i;
        }

        return -1;
    }

    /**
     * {@code getValueAt} implements delegation.
     *
     * @param row    row index
     * @param column column index
     * @return an {@code Object} value
     */
    @Override
    public Object getValueAt(int row, int col) {
        // A hidden or out-of-range column reads as null rather than throwing.
        col = toBaseColumn(col);
        return (col >= 0)
                ? model.getValueAt(row, col)
                : null;
    }

    /**
     * {@code setValueAt} implements delegation
     *
     * @param value  new cell value
     * @param row    row index
     * @param column column index
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        col = toBaseColumn(col);
        // Writes to unmapped columns are dropped without notice.
        if (col >= 0) model.setValueAt(value, row, col);
    }

    /**
     * {@code getRowCount} implements delegation
     *
     * @return {@code row count}
     */
    @Override
    public int getRowCount() {
        // Rows are not remapped; row indices pass through unchanged.
        return model.getRowCount();
    }

    /**
     * {@code getColumnCount} returns the mapped column count.
     *
     * @return {@code column count}
     */
    @Override
    public int getColumnCount() {
        // The count is the map length, not the model's, so hidden columns are not counted and
        // duplicates are.
        return columnMap.length;
    }

    /**
     * {@code getColumnName} implements delegation
     *
     * @param column {@code column index}
     * @return {@code column name}
     */
    @Override
    public String getColumnName(int column) {
        // An unmapped column is named by its view index as text, for example "7".
        int modelColumn = toBaseColumn(column);
        return (modelColumn >= 0)
                ? model.getColumnName(modelColumn)
                : ("" + column);
    }

    /**
     * {@code getColumnClass} implements delegation
     *
     * @param column {@code column index}
     * @return {@code column class}
     */
    @Override
    public Class<?> getColumnClass(int column) {
        // Unmapped columns report Object.class.
        column = toBaseColumn(column);
        return (column >= 0)
                ? model.getColumnClass(column)
                : Object.class;
    }

    /**
     * Tells if a view-relative column may be edited.
     * @param row a row index
     * @param col a <i>viewIndex</i> value
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        col = toBaseColumn(col);
        return (col < 0) ? false : model.isCellEditable(row, col);
    }

    /**
     * Retrieves the cell meta information from the wrapped model.
     * @param row a row index
     * @param column a view-relative column index
     */
    @Override
    public CellRenderer getCellMeta(int row, int column) {
        column = toBaseColumn(column);
        return (model instanceof MetaTableModel && column >= 0)
                ? ((MetaTableModel) model).getCellMeta(row, column)
                : null;
    }

    /**
     * Retrieves the cell type from the wrapped model.
     * @param row a row index
     * @param column a view-relative column index
     */
    @Override
    public EditorContext getCellType(int row, int column) {
        int modelColumn = toBaseColumn(column);
        return (model instanceof MetaTableModel && modelColumn >= 0)
                ? ((MetaTableModel) model).getCellType(row, modelColumn)
                : null;
    }

    /**
     * Retrieves the cell class.
     *
     * @param row a row index
     * @param col a <i>viewIndex</i> value
     * @return a {@code Class} value
     * @see MetaTableModel#getCellClass(int, int)
     */
    @Override
    public Class<?> getCellClass(int row, int col) {
        // The fallback uses the view index, so an unmapped column ends up as Object.class.
        int colIxModel = toBaseColumn(col);
        return (this.model instanceof MetaTableModel && colIxModel >= 0)
                ? ((MetaTableModel) model).getCellClass(row, colIxModel)
                : getColumnClass(col);
    }

    /**
     * Retrieves a value for a view-relative column from the wrapped model.
     * @param col a view-relative column index
     */
    @Override
    public Object getColumnIdentifier(int col) {
        col = toBaseColumn(col);
        return (model instanceof ColumnNamedModel && col >= 0)
                ? ((ColumnNamedModel) model).getColumnIdentifier(col)
                : null;
    }

    /** Forces the creation of a new column map.
     */
    protected void resetColumnMap() {
        // Identity map: a model with 3 columns gives {0, 1, 2}.
        int len = model.getColumnCount();
        columnMap = new int[len];
        for (int i = 0; i < len; i++) columnMap[i] = i;
    }

    /**
     * Returns the map of view column indices of available model columns.
     * @return the internal <i>modelIndex</i> tuple
     */
    public int[] getColumnMap() {
        // Returns the internal array itself; writing into it changes the mapping directly.
        return columnMap;
    }

    /**
     * Sets the map of view column indices of available model columns.
     * @param viewIndices the <i>modelIndex</i> tuple to assign
     */
    public void setColumnMap(int[] viewIndices) {
        // The array is stored as given, not copied, and no table event is fired.
        this.columnMap = viewIndices;
    }

    /**
     * Retrieves the cell format information for a specified cell.
     * @param row a row index
     * @param col a view-relative column index
     */
    @Override
    public CellStyle cellStyleAt(int row, int col) {
        int modelCol = toBaseColumn(col);
        return (model instanceof RowCellSource && modelCol >= 0)
                ? ((RowCellSource) model).cellStyleAt(row, modelCol)
                : null;
    }

    /**
     * Returns {@code true} when format blocks are available.
     * @return cell format tester
     */
    @Override
    public boolean hasCellStyles() {
        return (model instanceof RowCellSource)
                    ? ((RowCellSource) model).hasCellStyles()
                    : false;
    }

    /**
     * Returns the cell descriptor for a cell or {@code null}.
     *
     * @param row a row index
     * @param col a view-relative column index
     */
    @Override
    public CellSpan getCellAt(int row, int col) {
        col = toBaseColumn(col);
        if (model instanceof Selectable && col >= 0) {
            // The descriptor returned by the wrapped model is modified in place by the span
            // adjustment below.
            CellSpan result = ((Selectable) model).getCellAt(row, col);
            if (result != null) {
                int colSpan = result.getColumnSpan();
                int modelCol = toViewColumn(result.getColumn());
                for (int i = 1; i < result.getColumnSpan(); i++) {
                    int newCol = toViewColumn(result.getColumn() + i);
                    if (newCol < 0) {
                        colSpan--;
                    } else if (modelCol < 0) {
                        // the first column is hidden: start the span at the next visible one
                        colSpan--;
                        modelCol = newCol;
                    }
                }
                if (colSpan <= 0) return null;
                result.setColumnSpan(colSpan);
                result.setColumn(modelCol);
            }
            return result;
        }

        return null;
    }

    /**
     * Delegates to the wrapped model if it is {@link Selectable}.
     * @return the wrapped model's flag, {@code false} otherwise
     */
    @Override
    public boolean isEmpty2() {
        // Models that are not Selectable report false.
        return (model instanceof Selectable)
                    ? ((Selectable) model).isEmpty2()
                    : false;
    }

    /**
     * Retrieves a view-relative column's group index.
     * @param col a view-relative column index
     */
    @Override
    public int getGroupId(int col) {
        col = toBaseColumn(col);
        // Unmapped columns and models without ColumnInfo report group 0.
        return (this.getSourceModel() instanceof ColumnInfo && col >= 0)
                ? ((ColumnInfo) getSourceModel()).getGroupId(col)
                : 0;
    }

    /**
     * Retrieves a view-relative column's subgroup index.
     * @param col a view-relative column index
     */
    @Override
    public int getSubgroupId(int col) {
        col = toBaseColumn(col);
        return (this.getSourceModel() instanceof ColumnInfo && col >= 0)
                ? ((ColumnInfo) getSourceModel()).getSubgroupId(col)
                : 0;
    }

    /**
     * Receives model event notification and forwards a copy of the events
     * (with column mapping applied).
     *
     * @param ev a {@code TableModelEvent} value
     */
    @Override
    public void tableChanged(TableModelEvent ev) {
        // pendingEvent holds the originating event while it is dispatched, so overridden fire
        // methods and createEventBatch can look at it.
        if (ev instanceof CompoundTableModelEvent) {
            pendingEvent = (
                    (CompoundTableModelEvent) ev).getCompoundEvent();
        } else {
            pendingEvent = ev;
        }

        try {
            switch(ev.getType()) {
                case TableModelEvent.INSERT
                 : fireRowsInserted(ev.getFirstRow()
                                  , ev.getLastRow());
                         return;
                case TableModelEvent.DELETE
                 : fireRowsDeleted(ev.getFirstRow()
                                 , ev.getLastRow());
                         return;
                case TableModelEvent.UPDATE
                 :
                    if (ev.getFirstRow() == TableModelEvent.HEADER_ROW) {
                        fireStructureChanged();
                        return;
                    }

                    // Integer.MAX_VALUE as the last row marks a change to all rows. A compound is
                    // forwarded event by event so each inner event gets this model as its source.
                    if (ev.getLastRow() == Integer.MAX_VALUE) {
                        if (ev instanceof CompoundTableModelEvent) {
                            forwardEvents((
                                CompoundTableModelEvent) ev);
                            return;
                        }
                        fireDataChanged();
                        return;
                    }

                    // An all-columns update needs no column mapping.
                    if (ev.getColumn() == TableModelEvent.ALL_COLUMNS) {
                        fireRowsUpdated(ev.getFirstRow()
                                      , ev.getLastRow());
                        return;
                    }

                    // The column is a model index and fireCellEdited maps it to the view. A hidden
                    // column maps to -1, which equals TableModelEvent.ALL_COLUMNS, so listeners
                    // then see whole rows updated.
                    fireCellEdited(ev.getColumn()
                                 , ev.getFirstRow()
                                 , ev.getLastRow());
                         return;
                // Only INSERT, DELETE and UPDATE are forwarded; any other type throws.
                default
                  : throw new IllegalArgumentException(
                     "Unknown TableModelEvent type: " + ev.getType());
            }
        } finally {
            // Cleared even when a listener throws, so a later batch never carries a stale event.
            pendingEvent = null;
        }
    }

    /**
     * Implements <i>fireTableRowsInserted</i>.
     * The method may be redefined to manipulate events. Event instanceof
     * {@code CompoundTableModelEvent} provides the
     * <i>pendingEvent</i> field value for reference.
     *
     * @param startIx a row index
     * @param endIx a row index
     */
    protected void fireRowsInserted(int startIx, int endIx) {
        fireTableRowsInserted(startIx, endIx);
    }

    /**
     * Implements <i>fireTableRowsDeleted</i>.
     * The method may be redefined to manipulate events. Event instanceof
     * {@code CompoundTableModelEvent} provides the
     * <i>pendingEvent</i> field value for reference.
     *
     * @param startIx a row index
     * @param endIx a row index
     */
    protected void fireRowsDeleted(int startIx, int endIx) {
        fireTableRowsDeleted(startIx, endIx);
    }

    /**
     * Implements <i>fireTableRowsUpdated</i>.
     * The method may be redefined to manipulate events. Event instanceof
     * {@code CompoundTableModelEvent} provides the
     * <i>pendingEvent</i> field value for reference.
     *
     * @param startIx a row index
     * @param endIx a row index
     */
    protected void fireRowsUpdated(int startIx, int endIx) {
        fireTableRowsUpdated(startIx, endIx);
    }

    /**
     * Forces a single cell to be reloaded for all rows between
     * <i>startRow</i> and <i>endRow</i>. <i>col</i> is in view coordinates.
     * The method may be redefined to manipulate events. Event instanceof
     * {@code CompoundTableModelEvent} provides the
     * <i>pendingEvent</i> field value for reference.
     *
     * @param startRow row index
     * @param endRow row index
     * @param col a <i>viewIndex</i> column value
     */
    public void fireCellChanged(int startRow, int endRow, int col) {
        // Goes through the fireTableChanged override, so this single event is wrapped in a batch.
        fireTableChanged(new TableModelEvent(
            this, startRow, endRow, col));
    }

    /**
     * Notifies model listeners about the cell's update.
     * The method may be redefined to adjust the notification.
     *
     * @param vCol a cell column's <i>modelIndex</i> column value
     * @param startRow a row index
     * @param endRow a row index
     */
    protected void fireCellEdited(
            int vCol
          , int startRow
          , int endRow) {

        fireCellChanged(startRow
                      , endRow
                      , toViewColumn(vCol));
    }

    /**
     * Fires a compound table model event.
     * @param compound a single batch of update events
     */
    protected void forwardEvents(CompoundTableModelEvent compound) {
        CompoundTableModelEvent result;
        // A missing compound, missing events or an empty event list all degrade to a full data
        // change.
        if (compound == null) {
            fireDataChanged();
            return;
        }
        TableModelEvent[] events = compound.getEvents();
        if (events == null) {
            fireDataChanged();
            return;
        } else
        if ((events = compound.getEvents()).length <= 0) {
            fireDataChanged();
            return;
        }
        result = createEventBatch();
        // Each inner event is rebuilt with this model as its source and keeps its rows and type.
        for (TableModelEvent ev : compound.getEvents()) {
            switch(ev.getType()) {
                case TableModelEvent.INSERT
                 : result.add(new TableModelEvent(
                             this
                           , ev.getFirstRow()
                           , ev.getLastRow()
                           , TableModelEvent.ALL_COLUMNS
                           , TableModelEvent.INSERT));
                         continue;
                case TableModelEvent.DELETE
                 : result.add(new TableModelEvent(
                             this
                           , ev.getFirstRow()
                           , ev.getLastRow()
                           , TableModelEvent.ALL_COLUMNS
                           , TableModelEvent.DELETE));
                         continue;
                case TableModelEvent.UPDATE
                 :
                    if (ev.getFirstRow() == TableModelEvent.HEADER_ROW) {
                        // A header-row update stands for a structure change.
                        result.add(new TableModelEvent(this
                                , TableModelEvent.HEADER_ROW));
                        continue;
                    }
                    if (ev.getLastRow() == Integer.MAX_VALUE) {
                        // The source-only constructor marks all rows as changed.
                        result.add(new TableModelEvent(this));
                        continue;
                    }
                    if (ev.getColumn() == TableModelEvent.ALL_COLUMNS) {
                        result.add(new TableModelEvent(
                              this
                            , ev.getFirstRow()
                            , ev.getLastRow()
                            , TableModelEvent.ALL_COLUMNS
                            , TableModelEvent.UPDATE));
                        continue;
                    }
                    result.add(new TableModelEvent(this
                                                 , ev.getFirstRow()
                                                 , ev.getLastRow()
                                                 , toViewColumn(ev.getColumn())
                                                 , TableModelEvent.UPDATE));
                         continue;
                default
                  : throw new IllegalArgumentException(
                     "Unknown Embedded TableModelEvent type: " + ev.getType());
            }
        }
        CompoundTableModelEvent.fireCompound(this, result);
    }

    /**
     * Creates an empty event batch for delegated events.
     * The method may be redefined to manipulate events. Event instanceof
     * {@code CompoundTableModelEvent} provides the
     * <i>pendingEvent</i> field value for reference.
     *
     * @return a {@code CompoundTableModelEvent} value
     */
    protected CompoundTableModelEvent createEventBatch() {
        CompoundTableModelEvent result =
            new CompoundTableModelEvent(this);
        // The batch carries pendingEvent, which is null outside tableChanged.
        result.setCompoundEvent(pendingEvent);
        return result;
    }

    /**
     * Implements <i>fireTableDataChanged</i>.
     * The method may be redefined to manipulate events. Event instanceof
     * {@code CompoundTableModelEvent} provides the
     * <i>pendingEvent</i> field value for reference.
     */
    protected void fireDataChanged() {
        fireTableDataChanged();
    }

    /**
     * Implements <i>fireTableStructureChanged</i>.
     * The method may be redefined to manipulate events. Event instanceof
     * {@code CompoundTableModelEvent} provides the
     * <i>pendingEvent</i> field value for reference.
     */
    protected void fireStructureChanged() {
        fireTableStructureChanged();
    }

    /**
     * Forwards compounds, passes through other.
     *
     * @param ev a {@code TableModelEvent} value
     * @see javax.swing.event.EventListenerList
     */
    @Override
    public void fireTableChanged(TableModelEvent ev) {
        // Batches go straight to the listeners; the instanceof check keeps a batch from being
        // wrapped again.
        if (ev instanceof CompoundTableModelEvent) {
            super.fireTableChanged(ev);
            return;
        }
        // Any plain event, including those from the AbstractTableModel fire helpers, is sent as a
        // one-item batch.
        CompoundTableModelEvent result = createEventBatch();
        result.add(ev);
        CompoundTableModelEvent.fireCompound(this, result);
    }

    /**
     * Retrieves the filter node on the specified row index in view coordinates.
     * @param row a <i>viewIndex</i> value
     */
    @Override
    public TableRow getNodeAt(int row) {
        TableRow result = (model instanceof NodeTree)
                ? ((NodeTree) model).getNodeAt(row)
                : null;
        // A node that is not a MutableFilterModel gives null, even when the wrapped model found
        // one.
        if (result instanceof MutableFilterModel) {
            return wrapRowDescriptor((MutableFilterModel) result);
        } else
        return null;
    }

    /**
     * Wraps a filter model in a descriptor.
     *
     * @param filterModel a tree element model
     * @return a {@code TableRow} value
     */
    protected TableRow wrapRowDescriptor(MutableFilterModel filterModel) {
        return new WrappingTableModel(this, filterModel);
    }

    /**
     * Returns the model row index of a descriptor or -1.
     *
     * @param ev a {@code TableRow} value
     * @return an {@code int} value
     */
    @Override
    public int indexOfNode(TableRow ev) {
        if (ev instanceof NodeWrapper) {
            // Descriptors wrapped by NodeWrapper are unwrapped first, so the wrapped model looks
            // up its own node.
            ev = ((NodeWrapper) ev).unwrap();
        }

        return (model instanceof NodeTree)
                ? ((NodeTree) model).indexOfNode(ev)
                : -1;
    }

    /**
     * Return the root descriptor or null.
     * @return a {@code Object} value
     */
    @Override
    public Object getRoot() {
        Object result = (model instanceof NodeTree)
                ? ((NodeTree) model).getRoot()
                : null;
        // An ItemTableModel root gets a new WrappingTableModel on each call; any other root is
        // returned as it is.
        if (result instanceof ItemTableModel) {
            return new WrappingTableModel(
                    this
                  , ((ItemTableModel) result));
        }

        return result;
    }

    /**
     * Maps a cell index of a wrapped row (a view column of this model) to the wrapped model's
     * column, as the rows wrapped by {@link WrappingTableModel} are indexed by column.
     */
    @Override
    public int mapRow(int row) {
        return toBaseColumn(row);
    }
}
