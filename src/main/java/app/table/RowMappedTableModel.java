package app.table;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import app.render.CellRenderer;

/**
 * Een tabelmodel dat een andere rijvolgorde kent dan het onderliggende model.
 */
public class RowMappedTableModel extends BaseTableModelWrapper implements IndexHolder
{
    // de array met posities
    protected int[] rowMap;

    private static final long serialVersionUID = 1980847372381449088L;

    private static final Logger LOG = Logger.getLogger( RowMappedTableModel.class.getName() );

    public RowMappedTableModel( TableModel model )
    {
        super( model );
    }

    /**
     * Geef het rijnummer in het onderliggende model.
     *
     * @param row
     *        rijnummer in dit model.
     *
     * @return rijnummer in het onderliggende model.
     */
    @Override
    public synchronized int sizeAt( int row )
    {
        // als er geen rowmap ingesteld is wordt deze er niet door beïnvloed
        if( rowMap == null )
            return row;

        // A row outside the map gives -1 instead of throwing; callers read -1 as "not in this
        // model".
        return ( row >= 0 && row < rowMap.length ) ? rowMap[row] : -1;
    }

    /// the inverse rowMap for reverse lookup
    private int[] inverseMap;

    /**
     * Bouw de inverse rowMap op en log het als de rowMap foute indexen bevat.
     */
    private void getRoot()
    {
        boolean failed = false;
        // The inverse has one slot per underlying row. For example, rowMap {2,0,1} gives inverse
        // {1,2,0}: underlying row 2 is shown at position 0. Rows not in the map stay -1.
        inverseMap = new int[super.getRowCount()];
        Arrays.fill( inverseMap, -1 );

        for( int i = 0; i < rowMap.length; i++ )
        {
            // An index at or past the underlying row count gets no inverse entry. The whole map is
            // then logged below.
            if( rowMap[i] < inverseMap.length )
                inverseMap[ rowMap[i] ] = i;
            else
                failed = true; // will print fail warning
        }

        if( !failed )
            return;

        if( LOG.isLoggable( Level.SEVERE ) )
        {
            StringBuffer buffy = new StringBuffer(
                                      "DefaultTableModelWrapper " +
                                      "\" Model wrapper has wrong " +
                                      "indexes:" );

            // Every index is logged, valid ones included, so the whole mapping can be read from
            // the log.
            for( int x : rowMap )
            {
                buffy.append( x ).append( ";" );
            }

            LOG.severe( buffy.toString() );
        }
    }

    @Override
    void onAttach()
    {
        super.onAttach();
        // The parent is reset first so that super.getRowCount() already reflects the new data when
        // the identity map is rebuilt.
        rebuildMap();
    }

    /**
     * Geef de rijpositie in dit model gegeven een rijnummer in het onderliggende model.
     *
     * @param row
     *        rijnummer in het onderliggende model.
     *
     * @return rijnummer in dit model, of -1 als de rij niet zichtbaar is.
     */
    @Override
    public synchronized int positionAt( int row )
    {
        // als er geen rowmap ingesteld is wordt deze er niet door beïnvloed
        if( rowMap == null )
            return row;

        // With the flag false the map is scanned from the start. The first matching position wins,
        // and a row that is absent gives -1.
        if( !isLinearLookup() )
        {
            for( int i = 0; i < rowMap.length; i++ )
            {
                if( rowMap[i] == row )
                {
                    return i;
                }
            }

            return -1;
        }

        // gebruik de inverse map
        if( inverseMap == null )
            getRoot();
        // The inverse is built lazily. It is cleared when rows are removed, when a row index is
        // requested and when the model is replaced, so it is rebuilt on the next lookup.
        return ( row >= 0 && row < inverseMap.length ) ? inverseMap[row] : -1;
    }

    /**
     * Implementatie van {@link TableModel#getValueAt(int, int)}.
     */
    @Override
    public Object getValueAt( int row, int column )
    {
        // als er geen rowmap ingesteld is wordt deze er niet door beïnvloed
        if( rowMap != null )
        {
            // The bounds are checked before sizeAt, so a row outside the map returns null instead
            // of passing -1 to the underlying model.
            if( row < 0 )
                return null;
            if( row >= rowMap.length )
                return null;
        }

        return super.getValueAt( sizeAt( row ), column );
    }

    /**
     * Implementatie van {@link TableModel#setValueAt(Object, int, int)}.
     */
    @Override
    public void setValueAt( Object aValue, int row, int column )
    {
        // als er geen rowmap ingesteld is wordt deze er niet door beïnvloed
        if( rowMap != null )
        {
            // Writes outside the map are dropped without notice.
            if( row < 0 )
                return;
            if( row >= rowMap.length )
                return;
        }

        super.setValueAt( aValue, sizeAt( row ), column );
    }

    /**
     * Implementatie van {@link TableModel#getRowCount()}.
     */
    @Override
    public synchronized int getRowCount()
    {
        // als er geen rowmap ingesteld is wordt deze er niet door beïnvloed
        return ( rowMap == null ) ?
                super.getRowCount() : rowMap.length;
    }

    /**
     * Implementatie van {@link TableModel#isCellEditable(int, int)}.
     */
    @Override
    public boolean isCellEditable( int row, int column )
    {
        // als er geen rowmap ingesteld is wordt deze er niet door beïnvloed
        if( rowMap == null )
            return super.isCellEditable( row, column );

        if( row < 0 )
            return false;
        if( row >= rowMap.length )
            return false;

        // Only rows inside the map are translated; any other row is never editable.
        return super.isCellEditable( sizeAt( row ), column );
    }

    /**
     * Geef de renderer voor een cel, opgezocht in het onderliggende model.
     */
    @Override
    public CellRenderer getCellMeta( int row, int column )
    {
        // No bounds check is made here, so a row outside the map reaches the underlying model as
        // -1.
        return super.getCellMeta( sizeAt( row ), column );
    }

    /**
     * Geef de editor voor een cel, opgezocht in het onderliggende model.
     */
    @Override
    public EditorContext getCellType( int row, int column )
    {
        return super.getCellType( sizeAt( row ), column );
    }

    /**
     * Geef de klasse van een cel, opgezocht in het onderliggende model.
     */
    @Override
    public Class<?> getCellClass( int row, int column )
    {
        return super.getCellClass( sizeAt( row ), column );
    }

    /**
     * Is het aantal rijen bij dit model gewijzigd?
     *
     * @return <code>true</code> als het aantal rijen is gewijzigd.
     */
    public boolean isRowCountChanged()
    {
        // als er geen rowmap ingesteld is wordt deze er niet door beïnvloed
        return ( rowMap == null ) ?
               true : ( super.getRowCount() != getRowCount() );
    }

    /**
     * Maak de rijtoewijzing volledig opnieuw in.
     */
    protected synchronized void rebuildMap()
    {
        int count = super.getRowCount();
        // This is an identity map: 3 underlying rows give {0,1,2}, so every row is visible in its
        // original order.
        rowMap = new int[count];
        for( int i = 0; i < count; i++ )
        {
            rowMap[i] = i;
        }
    }

    /**
     * Implementatie van {@link IndexHolder#getIndices()}.
     */
    @Override
    public synchronized int[] getIndices()
    {
        // geef een kopie zodat de interne array niet gewijzigd kan worden
        return ( rowMap == null ) ?
               new int[0] : ( rowMap.clone() );
    }

    /**
     * Implementatie van {@link IndexHolder#setIndices(int[])}.
     */
    @Override
    public synchronized void setIndices( int[] indices )
    {
        // The caller's array is kept as given, not copied, so later changes to that array change
        // the mapping.
        rowMap = indices;
        inverseMap = null; // a new map needs a new inverse
    }

    /**
     * Geeft aan of {@link #positionAt(int)} de inverse tabel gebruikt in plaats van lineair te zoeken.
     */
    public boolean isLinearLookup()
    {
        return linearLookup;
    }

    /**
     * Instelling voor het zoeken naar een rij. Bij <code>true</code> gebruikt
     * {@link #positionAt(int)} een inverse tabel, anders wordt lineair gezocht.
     */
    public void setLinearLookup( boolean bool )
    {
        linearLookup = bool;
    }

    /// zoekinstelling voor positionAt
    private boolean linearLookup = false;

    /**
     * zie super
     */
    @Override
    protected int getEventRow()
    {
        return computeRow( false );
    }

    /**
     * zie super
     */
    @Override
    int computeRow( boolean wrap )
    {
        int retval = super.computeRow( wrap );
        // The parent call runs first; the inverse is cleared afterwards so the next positionAt
        // rebuilds it.
        inverseMap = null; // invalidate
        return retval;
    }

    /**
     * zie super
     */
    @Override
    protected void notifyRow( int row )
    {
        // The inverse is cleared before removal so no lookup uses positions that no longer exist.
        inverseMap = null; // invalidate
        super.notifyRow( row );
    }

    /**
     * Geef de span voor een cel (als is aangesloten op een model voor {@link SpanTableModel}).
     */
    @Override
    public CellSpan getCellAt( int row, int column )
    {
        TableModel m = getModel();

        if( !( m instanceof Selectable ) )
            return null;
        // kijk in de onderliggende span en corrigeer deze naar onze eigen situatie
        CellSpan span = ( (Selectable) m ).getCellAt( sizeAt( row ), column );

        if( span != null )
        {
            // Example: an underlying span covers rows 4..6. Row 4 maps to -1, row 5 to 2 and row 6
            // to 3. The first visible row (5) becomes the new start and the count drops by one,
            // which gives first row 2 and count 2.
            int firstRow = positionAt( span.getRow() );
            int numRows  = span.getRowSpan();

            // -1 indicates a row that is not visible in this model.
            for( int i = 1; i < span.getRowSpan(); i++ )
            {
                int position = positionAt( span.getRow() + i );
                if( position == -1 )
                {
                    numRows--;
                }
                else if( firstRow == -1 )
                {
                    numRows--;
                    firstRow = position;
                }
                else if( position < firstRow )
                {
                    firstRow = position;
                }
            }

            // When none of the spanned rows is visible, there is no span.
            if( numRows <= 0 || firstRow == -1 )
                return null;

            // The span object returned by the underlying model is changed in place.
            span.setRowSpan( numRows );
            span.setRow( firstRow );
        }

        return span;
    }

    /**
     * Overrides for row mapped model
     *
     * @param first first inserted row
     * @param last last inserted row
     */
    @Override
    protected void fireRowsInserted( int first, int last )
    {
        // The bounds are translated through positionAt and may be -1 when a row is not in this
        // model.
        super.fireRowsInserted( positionAt( first ), positionAt( last ) );
    }

    /**
     * Overrides for row mapped model
     *
     * @param first first deleted row
     * @param last last deleted row
     */
    @Override
    protected void fireRowsDeleted( int first, int last )
    {
        super.fireRowsDeleted( positionAt( first ), positionAt( last ) );
    }

    /**
     * Overrides for row mapped model
     *
     * @param first first changed row
     * @param last last changed row
     */
    @Override
    protected void fireRowsUpdated( int first, int last )
    {
        super.fireRowsUpdated( positionAt( first ), positionAt( last ) );
    }

    /**
     * Overrides for shift rows model
     *
     * @param change amount of change
     * @param first first row shift
     * @param last last shifted row
     */
    @Override
    protected void fireColumnChanged( int change, int first, int last )
    {
        super.fireColumnChanged( change, positionAt( first ), positionAt( last ) );
    }

    /**
     * Translates the rows of the embedded events to this model and fires them as one
     * compound event. Without embedded events a data changed event is fired.
     *
     * @param ae CompoundTableModelEvent
     */
    @Override
    protected void onWrapperEvent( CompoundTableModelEvent ae )
    {
        // if all data changing, we know nothing about it. for now we fire data changed
        if( ae == null || ae.getEvents() == null || ae.getEvents().length <= 0 )
        {
            // A null or empty compound tells nothing about which rows changed, so a full data
            // change is fired.
            fireDataChanged();
            return;
        }

        // we process individual events
        CompoundTableModelEvent compound = createWrapperEvent();
        for( TableModelEvent event : ae.getEvents() )
        {
            switch( event.getType() )
            {
            case TableModelEvent.INSERT:
                compound.add( new TableModelEvent( this, positionAt( event.getFirstRow() ),
                                                   positionAt( event.getLastRow() ),
                                                   TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );
                break;
            case TableModelEvent.DELETE:
                compound.add( new TableModelEvent( this, positionAt( event.getFirstRow() ),
                                                   positionAt( event.getLastRow() ),
                                                   TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE ) );
                break;
            case TableModelEvent.UPDATE:
                // Header changes and whole-table changes (last row Integer.MAX_VALUE) mean the
                // same in this model and are passed on without translating rows.
                if( event.getFirstRow() == TableModelEvent.HEADER_ROW )
                    compound.add( new TableModelEvent( this, TableModelEvent.HEADER_ROW ) );
                else if( event.getLastRow() == Integer.MAX_VALUE )
                    compound.add( new TableModelEvent( this ) );
                else if( event.getColumn() == TableModelEvent.ALL_COLUMNS )
                    compound.add( new TableModelEvent( this, positionAt( event.getFirstRow() ),
                                                       positionAt( event.getLastRow() ),
                                                       TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE ) );
                else
                    compound.add( new TableModelEvent( this, positionAt( event.getFirstRow() ),
                                                       positionAt( event.getLastRow() ),
                                                       event.getColumn(), TableModelEvent.UPDATE ) );
                break;
            default:
                // An unknown type aborts the whole translation, and nothing from this compound is
                // fired.
                throw new IllegalArgumentException( "Unknown Embedded TableModelEvent type: " +
                                                    event.getType() );
            }
        }

        // fire the change
        CompoundTableModelEvent.fireCompound( this, compound );
    }

    /**
     * Een datawijziging is opgetreden.
     */
    @Override
    protected void fireDataChanged()
    {
        super.fireDataChanged(); // dispatch original method
    }

    /**
     * Een strukturele wijziging is opgetreden.
     */
    @Override
    protected void fireStructureChanged()
    {
        super.fireStructureChanged(); // dispatch original method
    }

    /**
     * Geef het indexnummer voor een kolom bij een bepaalde rijpositie, opgezocht in het
     * onderliggende model.
     */
    @Override
    public int combine( int row, int column )
    {
        return super.combine( sizeAt( row ), column );
    }

    /**
     * Stel een nieuw model in.
     */
    @Override
    void setModel( TableModel model, boolean repair )
    {
        super.setModel( model, repair );
        // The inverse is cleared only after the new model is set, so it is rebuilt against that
        // model.
        inverseMap = null;
    }

}
