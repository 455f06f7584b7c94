/*
 * Mutable holder of CSV export settings, starting from defaults that match the plain overloads of
 * TableCsvExporter and TableModelCsvExporter. Each exporter's writeWithOptions reads every field
 * once and passes them in one call to its writeCsv.
 */
package app.table;

import java.nio.charset.Charset;

import layout.store.ColumnEditor;

/**
 * CSVの出力オプションを管理します。
 */
public class CsvExportOptions {

    /**
     * 列ヘッダーを出力するかどうかを表します。<br>
     * デフォルトではtrue
     */
    private boolean includeHeaders = true;
    /**
     * 値を変換するためのコンバーターです。<br>
     * デフォルトではnull
     */
    private CellValueProvider valueConverter = null;
    /**
     * フォーマッタです。
     * デフォルトnull
     */
    private ColumnEditor textFormatter = null;
    /**
     * 開始行を表します。<br>
     * デフォルトでは0
     */
    private int startRow = 0;
    /**
     * 開始列を表します。<br>
     * デフォルトでは0
     */
    private int startColumn = 0;
    /**
     * 範囲の行数を表します。<br>
     * デフォルトでは-1（全範囲）
     */
    private int rowCount = -1;
    /**
     * 範囲の列数を表します。<br>
     * デフォルトでは-1（全範囲）
     */
    private int columnCount = -1;
    /**
     * CSVの区切り文字を表します。<br>
     * デフォルトではカンマ
     */
    private char separator = ',';
    /**
     * CSVのエンコーディングを表します。<br>
     * デフォルトではシステムのデフォルトエンコーディング
     */
    private String charsetName = Charset.defaultCharset().name();

    /**
     * When true, writeCsv writes header lines before the data, one line per header row of a
     * grouped header.
     */
    public boolean getIncludeHeaders() {
        return includeHeaders;
    }

    public void setIncludeHeaders(boolean includeHeaders) {
        this.includeHeaders = includeHeaders;
    }

    public CellValueProvider getValueConverter() {
        return valueConverter;
    }

    /**
     * Ignored for cells that a CellFormatter table formats itself; null writes the model value
     * unchanged.
     */
    public void setValueConverter(CellValueProvider valueConverter) {
        this.valueConverter = valueConverter;
    }

    public ColumnEditor getTextFormatter() {
        return textFormatter;
    }

    /**
     * Applied only to header titles, never to data cells.
     */
    public void setTextFormatter(ColumnEditor textFormatter) {
        this.textFormatter = textFormatter;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getStartColumn() {
        return startColumn;
    }

    public void setStartColumn(int startColumn) {
        this.startColumn = startColumn;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Only exactly -1 is widened to the full count; rows past the end stop the loop, so startRow 8
     * and rowCount 5 on 10 rows writes rows 8 and 9.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public char getSeparator() {
        return separator;
    }

    /**
     * appendCell also quotes any value containing this character, and puts it after every cell,
     * including the last one in a line.
     */
    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public String getCharsetName() {
        return charsetName;
    }

    /**
     * Passed to String.getBytes when the whole buffer is written in one step.
     */
    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }
}
