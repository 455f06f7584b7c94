/*
 * Writes the cells of one JTable as delimited text, to a file or to a caller's stream. It also
 * provides the field quoting and CRLF line ending that ModelCsvExporter uses. The exportToFile and
 * exportToStream overload chains fill in defaults and end in writeTable: names included, no
 * converters, the whole table from row and column 0, and a comma. writeTable adds header lines,
 * then one line per view row. It converts view indexes to model indexes before reading the model,
 * so sorting and moved columns show in the output.
 */
package app.table.render;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import app.table.CellFormatter;
import app.table.GroupableTableHeader;
import layout.store.ColumnEditor;

/**
 * Exports the cells of a {@link JTable} as CSV.
 */
@Deprecated
public class TableCsvExporter {

    /**
     * Exports everything with column names, a comma delimiter and no converters.
     */
    public static boolean exportToFile(JTable table, String filename) throws IOException {
        return exportToFile(table, filename, true);
    }

    public static boolean exportToFile(JTable table, String filename, boolean includeNames)
            throws IOException {
        return exportToFile(table, filename, includeNames, null);
    }

    public static boolean exportToFile(JTable table, String filename, boolean includeNames,
                                       CellConverter converter) throws IOException {
        return exportToFile(table, filename, includeNames, converter, null);
    }

    public static boolean exportToFile(JTable table, String filename, boolean includeNames,
                                       CellConverter converter, ColumnEditor colConverter) throws IOException {
        // Start 0 and counts of -1 make writeTable export every row and column.
        return exportToFile(table, filename, 0, 0, -1, -1, includeNames, converter, colConverter);
    }

    public static boolean exportToFile(JTable table, String filename, int startRow,
                                       int startCol, int numberOfRows, int numberOfCols,
                                       boolean includeNames, CellConverter cellConverter,
                                       ColumnEditor colConverter) throws IOException {
        return exportToFile(table, filename, startRow, startCol, numberOfRows, numberOfCols,
                includeNames, cellConverter, colConverter, ',');
    }

    /**
     * Example: startCol 1 and numberOfCols -1 on a 3-column table writes view columns 1 and 2.
     */
    public static boolean exportToFile(JTable table, String filename, int startRow,
                                       int startCol, int numberOfRows, int numberOfCols,
                                       boolean includeNames, CellConverter cellConverter,
                                       ColumnEditor colConverter, char delimeter) throws IOException {
        // Creates or truncates the file first and closes it after writeTable returns or throws.
        // Write errors are thrown, so true means the file was written.
        FileOutputStream fileOStream = new FileOutputStream(filename);
        try {
            writeTable(table, fileOStream, startRow, startCol, numberOfRows, numberOfCols,
                    includeNames, cellConverter, colConverter, delimeter);
        } finally {
            fileOStream.close();
        }
        return true;
    }

    /**
     * Same layout as ModelCsvExporter.writeCsv, but for a single JTable. Output is buffered,
     * written once with the platform default charset, and I/O errors are thrown.
     */
    private static void writeTable(JTable table, OutputStream out, int startRow,
                                   int startCol, int numberOfRows, int numberOfCols,
                                   boolean includeNames, CellConverter cellConverter, ColumnEditor colConverter,
                                   char delimeter) throws IOException {

        StringBuffer csvString = new StringBuffer();
        TableModel model = table.getModel();

        // -1 becomes the full count, not the count minus the start; the loop checks skip indexes
        // past the end.
        if (numberOfCols == -1) numberOfCols = table.getColumnCount();
        if (numberOfRows == -1) numberOfRows = table.getRowCount();

        if (includeNames) {
            // Handle maybe multiple step headers (groupable table headers)
            int headerRows = 0;
            // A groupable header gives one line per header row; any other header gives one line of
            // column names. A groupable header that reports zero rows produces no header line at
            // all.
            if (table.getTableHeader() instanceof GroupableTableHeader) {
                GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
                headerRows = header.getHeaderRowCount();
                for (int iRow = 0; iRow < headerRows; iRow++) {
                    for (int iCol = 0; iCol < numberOfCols; iCol++) {
                        if (startCol + iCol >= table.getColumnCount()) continue;
                        // Upper lines are read from the group header at row iRow. The "" + turns a
                        // null group value into the text null.
                        String headerName = iRow == (headerRows - 1) ? table
                                .getColumnName(startCol + iCol)
                                : "" + header.getHeaderValueAt(iRow, startCol + iCol);
                        // The last header line holds the column names. Upper lines pass the view
                        // column index to getHeaderValueAt.
                        headerName = colConverter == null ? headerName : colConverter
                                .convert(headerName);
                        appendField(csvString, headerName, delimeter);
                    }
                    appendNewLine(csvString);
                }
            } else {
                // A plain header produces a single line of converted column names.
                for (int iCol = 0; iCol < numberOfCols; iCol++) {
                    if (startCol + iCol >= table.getColumnCount()) continue;
                    String headerName = table.getColumnName(startCol + iCol);
                    headerName = colConverter == null ? headerName : colConverter.convert(headerName);
                    appendField(csvString, headerName, delimeter);
                }
                appendNewLine(csvString);
            }
        }

        // Rows past the end stop the loop. A column past the end, or one that maps to no model
        // column, adds no field, so later fields shift left.
        for (int iRow = 0; iRow < numberOfRows; iRow++) {
            if (startRow + iRow >= table.getRowCount()) break;
            for (int iCol = 0; iCol < numberOfCols; iCol++) {
                if (startCol + iCol >= table.getColumnCount()) continue;
                int modelColumn = table.convertColumnIndexToModel(startCol + iCol);

                if (modelColumn == -1) continue;

                Object cellValue = null;
                // Editable cells of a CellFormatter table are formatted by that table with view
                // indexes, and cellConverter is handed to it instead of applied here.
                if (table instanceof CellFormatter && ((CellFormatter) table).isEditableAt(startRow + iRow, startCol + iCol)) {
                    cellValue = ((CellFormatter) table).formatCell(startRow + iRow, startCol + iCol, cellConverter);
                } else {
                    // convertRowIndexToModel maps through any row sorter, so lines follow the
                    // sorted view order.
                    cellValue = model.getValueAt(table.convertRowIndexToModel(startRow + iRow), modelColumn);
                    if (cellConverter != null) {
                        // The converter sees the raw model value and view indexes, and its result
                        // replaces the value.
                        cellValue = cellConverter.getCellValue(table, cellValue, startRow + iRow, startCol + iCol);
                    }
                }
                // A null value becomes an empty field; anything else is written through toString.
                String fieldValue = cellValue == null ? "" : cellValue.toString();

                appendField(csvString, fieldValue, delimeter);
            }
            appendNewLine(csvString);
        }
        // getBytes uses the platform default charset. The whole export is buffered and written
        // once, then flushed.
        out.write(csvString.toString().getBytes());
        out.flush();
    }

    /**
     * A field is quoted when it holds the delimiter, a double quote, CR or LF, and each inner
     * quote is doubled. Example with a comma: say "hi", ok becomes "say ""hi"", ok" followed by a
     * comma. Every field is followed by the delimiter, the last one included. string must not be
     * null, because contains is called on it.
     */
    public static void appendField(StringBuffer stringBuf, String string, char delimeter) {
        if (string.contains("" + delimeter) || string.contains("\"") || // default
                // is comma
                string.contains("\r") || string.contains("\n")) {
            string = string.replaceAll("\"", "\"\"");
            stringBuf.append("\"").append(string).append("\"").append(delimeter);
        } else {
            stringBuf.append(string).append(delimeter);
        }
    }

    /**
     * CRLF ends every line whatever the platform.
     */
    public static void appendNewLine(StringBuffer stringBuf) {
        stringBuf.append("\r\n");
    }

    /**
     * Same defaults as the first exportToFile, but writes to a stream the caller owns.
     */
    public static boolean exportToStream(JTable table, OutputStream out) throws IOException {
        return exportToStream(table, out, true);
    }

    public static boolean exportToStream(JTable table, OutputStream out, boolean includeNames)
            throws IOException {
        return exportToStream(table, out, includeNames, null);
    }

    public static boolean exportToStream(JTable table, OutputStream out, boolean includeNames,
                                         CellConverter converter) throws IOException {
        return exportToStream(table, out, includeNames, converter, null);
    }

    public static boolean exportToStream(JTable table, OutputStream out, boolean includeNames,
                                         CellConverter converter, ColumnEditor colConverter) throws IOException {
        // -1 counts mean the whole table from row and column 0.
        return exportToStream(table, out, 0, 0, -1, -1, includeNames, converter, colConverter);
    }

    public static boolean exportToStream(JTable table, OutputStream out, int startRow,
                                         int startCol, int numberOfRows, int numberOfCols,
                                         boolean includeNames, CellConverter cellConverter, ColumnEditor colConverter)
            throws IOException {
        return exportToStream(table, out, startRow, startCol, numberOfRows, numberOfCols,
                includeNames, cellConverter, colConverter, ',');
    }

    /**
     * The caller keeps ownership of out: it is flushed, never closed. A write error is thrown, so
     * true means the table was written.
     */
    public static boolean exportToStream(JTable table, OutputStream out, int startRow,
                                         int startCol, int numberOfRows, int numberOfCols,
                                         boolean includeNames, CellConverter cellConverter, ColumnEditor colConverter,
                                         char delimeter) throws IOException {
        writeTable(table, out, startRow, startCol, numberOfRows, numberOfCols, includeNames,
                cellConverter, colConverter, delimeter);
        return true;
    }

}
