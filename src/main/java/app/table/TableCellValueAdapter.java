package app.table;

import javax.swing.JTable;

/**
 * Lezen en schrijven van de waarde van een tabel.
 */
public class TableCellValueAdapter implements CellValueAccessor
{

    /**
     * Geef de waarde van een cel.
     */
    @Override
    public Object getValue( JTable table )
    {
        return ColumnUtils2.getCellValue( table );
    }

    /**
     * Zet de waarde als tekst in de tabel.
     */
    @Override
    public void setValue( JTable table, Object value )
    {
        // A null value leaves the cell unchanged; any other value is written as its toString()
        // text.
        if( value != null )
            ColumnUtils2.setCellValue( table, value.toString() );
    }
}
