package app.table;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * A {@link DefaultTableModel} that suports undo and redo of actions performed on it through the
 * {@link TableRowEditor} interface.
 */
public class UndoableDefaultTableModel extends DefaultTableModel implements TableRowEditor
{
    private static final long serialVersionUID = 6182105473579764076L;

    private TableChangeEdit recorder = null;

    private UndoableEditSupport editSupport;

    private UndoManager undoManager;

    private List<TableModelListener> savedListeners;

    /**
     * See the parentclass.
     */
    public UndoableDefaultTableModel()
    {
        // nothing
    }

    /**
     * See the parentclass.
     */
    public UndoableDefaultTableModel( int rowCount, int columnCount )
    {
        super( rowCount, columnCount );
    }

    /**
     * See the parentclass.
     */
    public UndoableDefaultTableModel( Vector columnNames, int rowCount )
    {
        super( columnNames, rowCount );
    }

    /**
     * See the parentclass.
     */
    public UndoableDefaultTableModel( Object[] columnNames, int rowCount )
    {
        super( columnNames, rowCount );
    }

    /**
     * See the parentclass.
     */
    public UndoableDefaultTableModel( Vector data, Vector columnNames )
    {
        super( data, columnNames );
    }

    /**
     * See the parentclass.
     */
    public UndoableDefaultTableModel( Object[][] data, Object[] columnNames )
    {
        super( data, columnNames );
    }

    /**
     * Geef de {@link UndoManager} voor dit model.
     */
    @Override
    public UndoManager getUndoManager()
    {
        // set-or-get the manager
        if( undoManager == null )
            undoManager = new UndoManager(); // lazy initialise.
        return undoManager;
    }

    /**
     * Geef de {@link UndoableEditSupport} voor dit model.
     */
    @Override
    public UndoableEditSupport getUndoableEditSupport()
    {
        // set-or-get the support
        if( editSupport == null )
            editSupport = new UndoableEditSupport(); // lazy initialise.
        return editSupport;
    }

    /**
     * Wijzig de waarde in een cel.
     */
    @Override
    public void setValueAt( Object aValue, int row, int column )
    {
        // only undoable if not set in recorded scope
        if( recorder == null )
        {
            // create a span of one memento event
            beginUndoableEdit( false );
            // Outside a block a single change is wrapped in a block of its own, so it becomes one
            // undo step.
            setValueUndoable( row, column, aValue );
            endUndoableEdit();
            return;
        }

        setValueUndoable( row, column, aValue );
    }

    /**
     * Voeg een nieuwe rij toe.
     */
    @Override
    public void insertRow( int row, Vector rowData )
    {
        if( recorder == null )
        {
            // create a span of one memento event
            beginUndoableEdit( false );
            // The recorder is checked again after beginUndoableEdit instead of being assumed
            // present.
            if( recorder != null )
                recorder.addVectorChange( row, null, rowData );
            super.insertRow( row, rowData );
            endUndoableEdit();
            return;
        }

        recorder.addVectorChange( row, null, rowData );
        super.insertRow( row, rowData );
    }

    /**
     * Verwijder een rij.
     */
    @Override
    public void removeRow( int row )
    {
        if( recorder == null )
        {
            // create a span of one memento event
            beginUndoableEdit( false );
            // The old row is read before removal because it is gone afterwards. Only Vector rows
            // are recorded.
            Object olddata = getDataVector().get( row );
            if( recorder != null && olddata instanceof Vector )
                recorder.addVectorChange( row, (Vector) olddata, null );
            super.removeRow( row );
            endUndoableEdit();
            return;
        }

        Object olddata = getDataVector().get( row );
        if( olddata instanceof Vector )
            recorder.addVectorChange( row, (Vector) olddata, null );
        super.removeRow( row );
    }

    /**
     * Fire een gewijzigde tabel (of deel ervan).
     */
    @Override
    public void fireTableChanged( TableModelEvent e )
    {
        // when the whole data or the structure is changed, the recording ends
        if( e == null || ( e.getType() == TableModelEvent.UPDATE
                           && e.getColumn() == TableModelEvent.ALL_COLUMNS
                           && ( e.getFirstRow() == TableModelEvent.HEADER_ROW
                                || ( e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE ) ) ) )
        {
            // the table has been changed, push the listeners back in
            if( savedListeners != null )
            {
                // A full data or structure change ends any recording. The listeners are restored
                // and the recorder is dropped without firing its changes.
                for( TableModelListener l : savedListeners )
                {
                    addTableModelListener( l );
                }
                savedListeners = null;
            }
            recorder = null;
        }

        // This fires after the listeners are restored, so they receive this event. During a block
        // the saved listeners are detached and do not receive it.
        super.fireTableChanged( e );
    }

    /**
     * Start een blok van veranderingen die samen een undoable set vormen. De listeners van dit
     * model worden tijdelijk verwijderd tot {@link #endUndoableEdit()}.
     */
    @Override
    public void beginUndoableEdit( boolean isMerged )
    {
        // create a new recorder if none is active
        if( recorder != null )
            return;

        // kill all listener to prevent flaring
        savedListeners = Arrays.asList( getTableModelListeners() );
        // The listeners are detached for the whole block so intermediate changes reach no one. A
        // begin while a recorder is active is ignored, so blocks do not nest.
        for( TableModelListener l : savedListeners )
        {
            removeTableModelListener( l );
        }
        recorder = new TableChangeEdit( this );

        // is it a merged event?
        recorder.setMerged( isMerged );
    }

    /**
     * Stop een bewerking en plaats de complexe undoable bij de listener.
     */
    @Override
    public void endUndoableEdit()
    {
        // the table has been changed, push the listeners back in
        if( savedListeners != null )
        {
            // The listeners are restored even when no recorder is active, so an unmatched end
            // still reconnects them.
            for( TableModelListener l : savedListeners )
            {
                addTableModelListener( l );
            }
            savedListeners = null;
        }

        if( recorder == null )
        {
            // there is no active recorder to end
            return;
        }

        // finish the editing at hand
        TableChangeEdit.fireMergedChange( this, recorder );
        // The recorder is cleared after firing so the next change starts a new block.
        recorder = null;
    }

    /**
     * Voeg een rij toe op de gegeven positie. zie {@link DefaultTableModel#addRow(Vector)} De waarde
     * wordt ge-undoable toegevoegd.
     *
     * @param row
     *        index waar de rij wordt geplaatst.
     * @param rowData
     *        waarden voor elke kolom.
     */
    @Override
    public void insertRowUndoable( int row, Vector<Object> rowData )
    {
        // check size of rowData
        if( rowData.size() != getColumnCount() )
        {
            // A row whose size differs from the column count is ignored silently; nothing is
            // inserted or recorded.
            return;
        }

        if( recorder != null )
            recorder.addVectorChange( row, null, rowData );

        // Only the first getColumnCount() values are copied, so the stored row is a new Vector and
        // not the caller's.
        Vector<Object> returnValue = new Vector<Object>();
        for( int i = 0; i < getColumnCount(); i++ )
        {
            returnValue.add( rowData.get( i ) );
        }
        super.insertRow( row, returnValue );
    }

    /**
     * Vervang de waarden van een rij op de gegeven positie. De waarde wordt undoable weggeschreven.
     *
     * @param row
     *        index van de rij.
     * @param rowData
     *        waarden voor elke kolom.
     */
    @Override
    public void setRowUndoable( int row, Vector<Object> rowData )
    {
        if( recorder != null )
            recorder.addVectorChange( row, getRowValues( row ), rowData );

        for( int i = 0; i < getColumnCount(); i++ )
        {
            // bypass the recording of setValueAt
            try
            {
                // The super call skips recording in setValueAt. An exception for one cell, for
                // example a rowData shorter than the column count, is swallowed and the loop moves
                // on to the next cell.
                super.setValueAt( rowData.get( i ), row, i );
            }
            catch( Exception e ) // ignored
            {
            }
        }
    }

    /**
     * Verwijder de rij op de gegeven positie. Binnen een opgenomen blok is
     * de verwijdering undo-able.
     *
     * @param row
     *        rijpositie.
     */
    @Override
    public void removeRowUndoable( int row )
    {
        // don't write memento when outside a monitored block
        if( recorder != null )
            recorder.addVectorChange( row, getRowValues( row ), null );
        // Outside a block the row is removed without a memento and cannot be undone.
        super.removeRow( row );
    }

    /**
     * De waarde in een bestaande cel vervangen. De inhoud van de cel wordt undoable vervangen.
     *
     * @param row
     *        rijpositie.
     * @param column
     *        kolompositie.
     * @param value
     *        te zetten waarde.
     */
    @Override
    public void setValueUndoable( int row, int column, Object value )
    {
        // don't write memento when outside a monitored block
        if( recorder != null )
            recorder.addCellChange( row, column, getValueAt( row, column ), value );
        // The old value is read before it is overwritten so the memento holds both values.
        super.setValueAt( value, row, column );
    }

    /**
     * Geef de waarden in een rij als vector.
     */
    private Vector<Object> getRowValues( int row )
    {
        int columns = getColumnCount();
        Vector<Object> record = new Vector<Object>();
        for( int i = 0; i < columns; i++ )
        {
            // The values are taken through getValueAt, so the record holds the row as it is at
            // this moment.
            record.add( getValueAt( row, i ) );
        }
        return record;
    }
}
