package app.table;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import layout.store.ColumnEditor;
import layout.store.GroupLabel;
import layout.store.GroupLabelFactory;

/**
 * JTableから直接、CSVファイルとして保存する機能を提供します。
 */
public class TableCsvExporter {

    /**
     * CSVファイルとして保存します。
     * @param table JTable
     * @param fileName CSV保存ファイル
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean saveToFile(JTable table, String fileName) throws IOException {
        return saveToFile(table, fileName, true);
    }

    /**
     * CSVファイルとして保存します。
     * @param table JTable
     * @param fileName CSV保存ファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean saveToFile(JTable table, String fileName, boolean includeHeaders) throws IOException {
        return saveToFile(table, fileName, includeHeaders, null);
    }

    /**
     * CSVファイルとして保存します。
     * @param table JTable
     * @param fileName CSV保存ファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean saveToFile(JTable table, String fileName, boolean includeHeaders, CellValueProvider valueProvider) throws IOException {
        return saveToFile(table, fileName, includeHeaders, valueProvider, null);
    }

    /**
     * CSVファイルとして保存します。
     * @param table JTable
     * @param fileName CSV保存ファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean saveToFile(JTable table, String fileName, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor) throws IOException {
        return saveToFile(table, 0, 0, -1, -1, fileName, includeHeaders, valueProvider, columnEditor);
    }

    /**
     * CSVファイルとして保存します。
     * @param table JTable
     * @param startRow 保存する開始行
     * @param startColumn 保存する開始列
     * @param rowCount 保存する行数（負数の場合は入力範囲に設定しない＝最終行まで）
     * @param columnCount 保存する列数（負数の場合は入力範囲に設定しない＝最終列まで）
     * @param fileName 保存するファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean saveToFile(JTable table, int startRow, int startColumn, int rowCount, int columnCount, String fileName, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor) throws IOException {
        return saveToFile(table, startRow, startColumn, rowCount, columnCount, fileName, includeHeaders, valueProvider, columnEditor, ',');
    }

    /**
     * CSVファイルとして保存します。
     * @param table JTable
     * @param startRow 保存する開始行
     * @param startColumn 保存する開始列
     * @param rowCount 保存する行数（負数の場合は入力範囲に設定しない＝最終行まで）
     * @param columnCount 保存する列数（負数の場合は入力範囲に設定しない＝最終列まで）
     * @param fileName 保存するファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @param separator 区切り文字
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean saveToFile(JTable table, int startRow, int startColumn, int rowCount, int columnCount,
        String fileName, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor, char separator) throws IOException {

        // The file is created or truncated before writing. Write errors are thrown, so true means
        // the file was written.
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            // 出力文字エンコーディング: システムのデフォルト
            writeCsv(table, fos, startRow, startColumn, rowCount, columnCount, includeHeaders, valueProvider, columnEditor, separator, Charset.defaultCharset().name());
        } finally {
            // Releases the file handle, also when writeCsv throws.
            fos.close();
        }
        return true;
    }

    /**
     * オプションを指定して、CSVファイルとして保存します。
     * @param table JTable
     * @param fileName CSV保存ファイル
     * @param opt オプション
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean saveToFile(JTable table, String fileName, CsvExportOptions opt) throws IOException {

        // Options-based file export. The charset comes from the options, not the platform default.
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            writeWithOptions(table, fos, opt);
        } finally {
            fos.close();
        }
        return true;
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @param startRow 保存する開始行
     * @param startColumn 保存する開始列
     * @param rowCount 保存する行数（負数の場合は入力範囲に設定しない＝最終行まで）
     * @param columnCount 保存する列数（負数の場合は入力範囲に設定しない＝最終列まで）
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor 列の値から表示する内容を取得するインタフェース
     * @param separator 区切り文字
     * @param encoding 文字エンコーディング
     */
    private static void writeCsv(JTable table, OutputStream out, int startRow, int startColumn, int rowCount, int columnCount,
        boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor, char separator, String encoding) throws IOException {

        StringBuffer rowBuffer = new StringBuffer();

        // Values are read from the model with model row and column indexes converted from view
        // positions.
        TableModel model = table.getModel();

        // 出力範囲、見出し行の有無を決める
        if (columnCount == -1) {
            columnCount = table.getColumnCount();
        }
        if (rowCount == -1) {
            rowCount = table.getRowCount();
        }

        // 列ヘッダは先頭行に出力する
        if (includeHeaders) {
            // grouped columns
            if (table.getTableHeader() instanceof GroupableTableHeader) {
                // Grouped headers are written as several lines. The upper lines hold group names
                // and the bottom line holds the column names.
                GroupableTableHeader gHeader = (GroupableTableHeader) table.getTableHeader();
                // transpose grouped headers from multi-line to multi-column
                int gHRow = gHeader.getHeaderRowCount();

                for (int i = 0; i < gHRow; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        // 範囲外の列は出力しない
                        if ((startColumn + j) >= table.getColumnCount()) {
                            // Header columns beyond the table's last column end the line early.
                            break;
                        }
                        // 最下段は列名、それより上はグループ名
                        String title = i == gHRow - 1 ? table.getColumnName(startColumn + j) : "" + gHeader.getGroupName(i, startColumn + j);
                        // Removes any type key from the title. A null result leaves the title
                        // unchanged.
                        GroupLabel ltext = GroupLabelFactory.create(title); // 型処理で分離しておく

                        if (ltext != null) {
                            title = ltext.getText();
                        }
                        // ColumnEditorによる加工
                        if (columnEditor != null) {
                            // The column editor sees the title only after the type key has been
                            // removed.
                            title = columnEditor.convert(title);
                        }
                        // ヘッダを作表する
                        appendCell(rowBuffer, title, separator);
                    }
                    appendLineEnd(rowBuffer);
                }
            } else {
                // 列ヘッダ
                for (int j = 0; j < columnCount; j++) {
                    // 範囲外の列は出力しない
                    if ((startColumn + j) >= table.getColumnCount()) {
                        break;
                    }
                    // A plain header gives exactly one header line of column names.
                    String title = table.getColumnName(startColumn + j);
                    // title に「型キー」が含まれている場合は分離しておく
                    GroupLabel ltext = GroupLabelFactory.create(title); // 型処理で分離しておく

                    if (ltext != null) {
                        title = ltext.getText();
                    }
                    // ColumnEditorによる加工
                    if (columnEditor != null) {
                        title = columnEditor.convert(title);
                    }
                    appendCell(rowBuffer, title, separator);
                }
                appendLineEnd(rowBuffer);
            }
        }

        // データ行出力
        for (int i = 0; i < rowCount; i++) {
            // 指定開始行から最終行迄の範囲を抽出する
            if ((startRow + i) >= table.getRowCount()) {
                break;
            }
            for (int j = 0; j < columnCount; j++) {
                // 範囲外の列に達したら行を終える
                if ((startColumn + j) >= table.getColumnCount()) {
                    // Reaching the table's last column ends this data line.
                    break;
                }
                // 表示位置列をモデル列に変更
                int modelCol = table.convertColumnIndexToModel(startColumn + j);

                // A view column with no model column is skipped entirely and gets no empty cell.
                if (modelCol == -1) { // モデル列に対応しない列は出力しない
                    continue;
                }
                // 列の実値オブジェクト
                Object value;

                // CellFormatter tables format their own editable cells using view coordinates.
                if (table instanceof CellFormatter
                    && ((CellFormatter) table).isEditableAt((startRow + i), (startColumn + j))) {
                    value = ((CellFormatter) table).formatCell((startRow + i), (startColumn + j), valueProvider);
                } else {
                    value = model.getValueAt(table.convertRowIndexToModel(startRow + i), modelCol);
                    // 書式変換（インタフェース経由での変換値の取得）
                    if (valueProvider != null) {
                        // 変換値を取得する
                        value = valueProvider.getCellValue(table, value, (startRow + i), (startColumn + j));
                    }
                }
                String text;

                // Null becomes an empty cell.
                if (value == null) {
                    text = "";
                } else {
                    text = value.toString();
                }
                appendCell(rowBuffer, text, separator);
            }
            appendLineEnd(rowBuffer);
        }
        out.write(rowBuffer.toString().getBytes(encoding));
        out.flush();
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @param opt CSV出力オプション
     */
    private static void writeWithOptions(JTable table, OutputStream out, CsvExportOptions opt) throws IOException {
        writeCsv(table, out, opt.getStartRow(), opt.getStartColumn(), opt.getRowCount(), opt.getColumnCount(), opt.getIncludeHeaders(), opt.getValueConverter(), opt.getTextFormatter(), opt.getSeparator(), opt.getCharsetName());
    }

    /**
     * 値を追記します。
     * @param buffer StringBuffer
     * @param value 値
     * @param separator 区切り文字
     */
    public static void appendCell(StringBuffer buffer, String value, char separator) {

        // Quoting happens only when the value contains the separator, a double quote, a CR or an
        // LF. A null value throws NullPointerException here.
        if (value.contains("" + separator) || value.contains("\"") || value.contains("\r") || value.contains("\n")) {
            // Embedded quotes are doubled. For example, a"b is written as "a""b", with a trailing
            // separator.
            String escapedValue = value.replaceAll("\"", "\"\"");
            buffer.append("\"").append(escapedValue).append("\"").append(separator);
        } else {
            // Every cell, the last one included, is followed by the separator.
            buffer.append(value).append(separator);
        }
    }

    /**
     * 行末処理を追記します。
     * @param sb StringBuffer
     */
    public static void appendLineEnd(StringBuffer sb) {
        // Line ends are always CRLF, whatever the platform.
        sb.append("\r\n");
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(JTable table, OutputStream out) throws IOException {
        // Writes to a caller-owned stream with headers and the default comma and charset; the
        // stream is left open.
        return write(table, out, true);
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(JTable table, OutputStream out, boolean includeHeaders) throws IOException {
        return write(table, out, includeHeaders, null);
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(JTable table, OutputStream out, boolean includeHeaders, CellValueProvider valueProvider) throws IOException {
        return write(table, out, includeHeaders, valueProvider, null);
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(JTable table, OutputStream out, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor) throws IOException {
        return write(table, out, 0, 0, -1, -1, includeHeaders, valueProvider, columnEditor);
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @param startRow 開始行
     * @param startColumn 開始列
     * @param rowCount 行数（<code>-1</code>の場合は全て）
     * @param columnCount 列数（<code>-1</code>の場合は全て）
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(JTable table, OutputStream out, int startRow, int startColumn, int rowCount, int columnCount,
        boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor) throws IOException {
        return write(table, out, startRow, startColumn, rowCount, columnCount, includeHeaders, valueProvider, columnEditor, ',');
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @param startRow 開始行
     * @param startColumn 開始列
     * @param rowCount 行数（<code>-1</code>の場合は全て）
     * @param columnCount 列数（<code>-1</code>の場合は全て）
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @param separator 区切り文字
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(JTable table, OutputStream out, int startRow, int startColumn, int rowCount, int columnCount, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor, char separator) throws IOException {
        // Stream output uses the platform default charset.
        writeCsv(table, out, startRow, startColumn, rowCount, columnCount, includeHeaders, valueProvider, columnEditor, separator, Charset.defaultCharset().name());
        return true;
    }

    /**
     * JTableの内容を指定したストリームに出力します。
     * @param table JTable
     * @param out OutputStream
     * @param opt CSV出力オプション
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(JTable table, OutputStream out, CsvExportOptions opt) throws IOException {
        writeWithOptions(table, out, opt);
        return true;
    }
}
