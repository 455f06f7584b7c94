/*
 * Writes the cells of a ColumnSortBase as delimited text, to a file or to a caller's stream. Its
 * columns are spread over west, center and east JTables. Each chain of exportToFile and
 * exportToStream overloads fills in defaults and ends in writeCsv: names included, no converters,
 * the whole table from row and column 0, and a comma. writeCsv builds all text in memory: header
 * lines as deep as the deepest groupable header among the parts, then one line per row. Field
 * quoting and line endings come from TableCsvExporter.appendField and appendNewLine, so both
 * exporters produce the same format.
 */
package app.table.render;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import app.table.CellFormatter;
import app.table.ColumnSortBase;
import app.table.GroupableTableHeader;
import layout.store.ColumnEditor;

/**
 * Exports the cells of a {@link ColumnSortBase} as CSV.
 */
@Deprecated
public class ModelCsvExporter {

    /**
     * Exports everything with column names, a comma delimiter and no converters.
     */
    public static boolean exportToFile(ColumnSortBase table, String filename) throws IOException {
        return exportToFile(table, filename, true);
    }

    public static boolean exportToFile(ColumnSortBase table, String filename, boolean includeNames)
            throws IOException {
        return exportToFile(table, filename, includeNames, null);
    }

    public static boolean exportToFile(ColumnSortBase table, String filename, boolean includeNames,
                                       CellConverter converter) throws IOException {
        return exportToFile(table, filename, includeNames, converter, null);
    }

    /**
     * Start 0 and counts of -1 make writeCsv export every row and column.
     */
    public static boolean exportToFile(ColumnSortBase table, String filename, boolean includeNames,
                                       CellConverter converter, ColumnEditor colConverter) throws IOException {
        return exportToFile(table, filename, 0, 0, -1, -1, includeNames, converter, colConverter);
    }

    public static boolean exportToFile(ColumnSortBase table, String filename, int startRow,
                                       int startCol, int numberOfRows, int numberOfCols,
                                       boolean includeNames, CellConverter cellConverter, ColumnEditor colConverter)
            throws IOException {
        return exportToFile(table, filename, startRow, startCol, numberOfRows, numberOfCols,
                includeNames, cellConverter, colConverter, ',');
    }

    /**
     * Example: startRow 2 and numberOfRows 5 on a table of 4 rows writes only rows 2 and 3,
     * because writeCsv stops at the row count.
     */
    public static boolean exportToFile(ColumnSortBase table, String filename, int startRow,
                                       int startCol, int numberOfRows, int numberOfCols,
                                       boolean includeNames, CellConverter cellConverter, ColumnEditor colConverter,
                                       char delimeter) throws IOException {
        // The file is created or truncated before anything is written. It is closed after
        // writeCsv returns or throws. A write error is thrown, so true means the file was written.
        FileOutputStream fileOStream = new FileOutputStream(filename);
        try {
            writeCsv(table, fileOStream, startRow, startCol, numberOfRows, numberOfCols, includeNames,
                    cellConverter, colConverter, delimeter);
        } finally {
            fileOStream.close();
        }
        return true;
    }

    /**
     * Output goes to out as one write of default-charset bytes followed by a flush. out is never
     * closed here; the file overloads close it themselves.
     */
    private static void writeCsv(ColumnSortBase table, OutputStream out, int startRow,
                                 int startCol, int numberOfRows, int numberOfCols,
                                 boolean includeNames, CellConverter cellConverter, ColumnEditor colConverter,
                                 char delimeter) throws IOException {

        StringBuffer csvString = new StringBuffer();
        TableModel model = table.getDataModel();

        // -1 becomes the full count, not the count minus the start, so the bounds checks in the
        // loops cut the range. Example: startCol 3 on 5 columns gives numberOfCols 5, and only
        // columns 3 and 4 produce fields.
        if (numberOfCols == -1) numberOfCols = table.getColumnCount();
        if (numberOfRows == -1) numberOfRows = table.getRowCount();

        if (includeNames) {
            // Handle maybe multiple step headers (groupable table headers)
            int allHeaderRows = countHeaderRows(table);
            // Each header line gets one field per exported column, even when that column's own
            // part table has a shallower header.
            for (int iRow = 0; iRow < allHeaderRows; iRow++) {
                for (int iCol = 0; iCol < numberOfCols; iCol++) {

                    // A column past the end, or one whose part table is null, adds no field, so
                    // that line is shorter.
                    if (startCol + iCol >= table.getColumnCount()) continue;
                    JTable myTable = table.getColumnInfo(startCol + iCol).getTable();
                    if (myTable == null) continue;

                    GroupableTableHeader header = null;
                    int headerRows;
                    // A plain header counts as one row, so header stays null. It is never read
                    // then, because iRow 0 always picks the column name.
                    if (myTable.getTableHeader() instanceof GroupableTableHeader) {
                        header = (GroupableTableHeader) myTable.getTableHeader();
                        headerRows = header.getHeaderRowCount();
                    } else {
                        headerRows = 1;
                    }
                    String headerName = iRow == (headerRows - 1) ? table.getColumnName(startCol + iCol)
                            : iRow >= headerRows ? "" : "" + header.getHeaderValueAt(iRow,
                            table.getColumnInfo(startCol + iCol).column);
                    // colConverter changes only header text, never cell values.
                    headerName = colConverter == null ? headerName : colConverter.convert(headerName);
                    TableCsvExporter.appendField(csvString, headerName, delimeter);
                }
                TableCsvExporter.appendNewLine(csvString);
            }
        }

        // Rows past the end stop the loop, since no later row can exist.
        for (int iRow = 0; iRow < numberOfRows; iRow++) {
            if (startRow + iRow >= table.getRowCount()) break;
            for (int iCol = 0; iCol < numberOfCols; iCol++) {
                if (startCol + iCol >= table.getColumnCount()) continue;
                int modelColumn = table.convertColumnIndexToModel(startCol + iCol);

                // A view column that maps to no model column adds no field, so later fields in
                // that line shift left.
                if (modelColumn == -1) continue;

                JTable myTable = table.getColumnInfo(startCol + iCol).getTable();
                if (myTable == null) continue;

                Object cellValue = null;
                // Editable cells of a CellFormatter table are formatted by that table using the
                // view row and its own view column. All other cells are read from the model through
                // the model column, so a reordered view exports what each view column shows.
                int tableColumn = table.getColumnInfo(startCol + iCol).column;
                if (myTable instanceof CellFormatter && ((CellFormatter) myTable).isEditableAt(startRow + iRow, tableColumn)) {
                    cellValue = ((CellFormatter) myTable).formatCell(startRow + iRow, tableColumn, cellConverter);
                } else {
                    cellValue = model.getValueAt(startRow + iRow, modelColumn);
                    if (cellConverter != null) {
                        // The converter gets the raw model value and the part table, and its
                        // result replaces the value.
                        cellValue = cellConverter.getCellValue(myTable, cellValue, iRow, startCol + iCol);
                    }
                }
                // A null value becomes an empty field; anything else is written through toString.
                String fieldValue = cellValue == null ? "" : cellValue.toString();
                TableCsvExporter.appendField(csvString, fieldValue, delimeter);
            }
            // Every line ends with CRLF. Because each field is followed by the delimiter, a row of
            // a and b comes out as a,b, followed by CRLF.
            TableCsvExporter.appendNewLine(csvString);
        }
        // getBytes uses the platform default charset. The whole export stays in memory until this
        // single write.
        out.write(csvString.toString().getBytes());
        out.flush();
    }

    /**
     * Starts at 1 so tables with only plain headers still get one header line. It then takes the
     * largest groupable row count among the three parts and skips any part that is null or has a
     * plain header. Example: west 3 rows, center plain and east 2 give 3.
     */
    private static int countHeaderRows(ColumnSortBase table) {
        int allHeaderRows = 1;
        if (table.getWest() != null
                && table.getWest().getTableHeader() instanceof GroupableTableHeader) {
            allHeaderRows = Math.max(
                    allHeaderRows,
                    ((GroupableTableHeader) table.getWest().getTableHeader()).getHeaderRowCount());
        }
        if (table.getCenter() != null
                && table.getCenter().getTableHeader() instanceof GroupableTableHeader) {
            allHeaderRows = Math.max(
                    allHeaderRows,
                    ((GroupableTableHeader) table.getCenter().getTableHeader()).getHeaderRowCount());
        }
        if (table.getEast() != null
                && table.getEast().getTableHeader() instanceof GroupableTableHeader) {
            allHeaderRows = Math.max(
                    allHeaderRows,
                    ((GroupableTableHeader) table.getEast().getTableHeader()).getHeaderRowCount());
        }
        return allHeaderRows;
    }

    /**
     * Same defaults as the first exportToFile, but writes to a stream the caller owns.
     */
    public static boolean exportToStream(ColumnSortBase table, OutputStream out) throws IOException {
        return exportToStream(table, out, true);
    }

    public static boolean exportToStream(ColumnSortBase table, OutputStream out, boolean includeNames)
            throws IOException {
        return exportToStream(table, out, includeNames, null);
    }

    public static boolean exportToStream(ColumnSortBase table, OutputStream out, boolean includeNames,
                                         CellConverter converter) throws IOException {
        return exportToStream(table, out, includeNames, converter, null);
    }

    public static boolean exportToStream(ColumnSortBase table, OutputStream out, boolean includeNames,
                                         CellConverter converter, ColumnEditor colConverter) throws IOException {
        // -1 counts mean the whole table from row and column 0.
        return exportToStream(table, out, 0, 0, -1, -1, includeNames, converter, colConverter);
    }

    public static boolean exportToStream(ColumnSortBase table, OutputStream out, int startRow,
                                         int startCol, int numberOfRows, int numberOfCols,
                                         boolean includeNames, CellConverter cellConverter, ColumnEditor colConverter)
            throws IOException {
        return exportToStream(table, out, startRow, startCol, numberOfRows, numberOfCols,
                includeNames, cellConverter, colConverter, ',');
    }

    /**
     * The caller keeps ownership of out and must close it. A write error is thrown, so true means
     * the table was written.
     */
    public static boolean exportToStream(ColumnSortBase table, OutputStream out, int startRow,
                                         int startCol, int numberOfRows, int numberOfCols,
                                         boolean includeNames, CellConverter cellConverter, ColumnEditor colConverter,
                                         char delimeter) throws IOException {
        writeCsv(table, out, startRow, startCol, numberOfRows, numberOfCols, includeNames,
                cellConverter, colConverter, delimeter);
        return true;
    }

}
