package app.table.render;

import java.util.Date;

import javax.swing.JTable;

import app.render.CellRenderer;
import app.format.CellTypeMarkers;
import app.format.ValueFormatter;
import app.format.ValueFormatters;
import app.table.MetaTableModel;
import app.table.ModelUtil;

/**
 * Converts a cell value for export using the cell metadata found in the table's model chain,
 * falling back to the raw value.
 */
public class DefaultCellConverter implements CellConverter {

    @Override
    public Object getCellValue(JTable widget, Object value, int row, int col) {

        // Get any cell metadata set for this cell.
        CellRenderer meta = null;
        // The model may be wrapped, so the metadata model is searched for rather than cast
        // directly; a null result skips formatting.
        MetaTableModel metaModel = (MetaTableModel) ModelUtil.findModel(widget.getModel(), MetaTableModel.class);
        if (metaModel != null) {
            // Metadata is keyed by model column, so the view column must be converted first or
            // reordered columns would get the wrong metadata.
            meta = metaModel.getCellMeta(row, widget.convertColumnIndexToModel(col));
            if (meta != null && value != null) {
                // Apply the first applicable formatter returned by the registry.
                ValueFormatter formatter = ValueFormatters.forType(value.getClass(), meta);
                if (formatter != null) {
                    // A formatter found for the type may still decline this particular value, in
                    // which case the raw value is returned.
                    if (formatter.accepts(value, meta)) {
                        return formatter.format(value, meta);
                    }
                }
            }
        }
            
        // If the formatter does not specifically claim to format this value, then
        // just return it as-is.
        return value;
    }


    // Returns a type code for the value, or -1 if none applies.
    @Override
    public int convert(JTable widget, Object value, int row, int col) {

        CellRenderer meta = null;
        MetaTableModel metaModel = (MetaTableModel) ModelUtil.findModel(widget.getModel(), MetaTableModel.class);
        if (metaModel != null) {
            meta = metaModel.getCellMeta(row, widget.convertColumnIndexToModel(col));
            if (meta != null && value != null) {
            
                // Metadata markers take precedence over the value's own type, but only when both
                // metadata and value are non-null.
                if (CellTypeMarkers.MARKER_A.equals(meta)) {
                    return 9;
                }
                if (CellTypeMarkers.MARKER_B.equals(meta)) {
                    return 10;
                }
            }
        }
        
        // Without a matching marker, only Double and Date values get a code; every other type, and
        // null, yields -1.
        if (value instanceof Double) {
            return 2;
        }
        if (value instanceof Date) {
            return 14;
        }
        
        return -1;
    }
}
