package app.table;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.swing.JTable;

import layout.store.ColumnEditor;
import layout.store.GroupLabel;
import layout.store.GroupLabelFactory;

/**
 * モデルから直接、CSVファイルとして保存する機能を提供します。
 */
public class TableModelCsvExporter {

    /**
     * CSVファイルとして保存します。
     * @param model TableModel
     * @param fileName CSV保存ファイル
     * @return 終了ステータス
     * @throws IOException ファイル入出力例外
     */
    public static boolean saveToFile(ColumnSortBase model, String fileName) throws IOException {
        return saveToFile(model, fileName, true);
    }

    /**
     * CSVファイルとして保存します。
     * @param model TableModel
     * @param fileName CSV保存ファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @return 終了ステータス
     * @throws IOException ファイル入出力例外
     */
    public static boolean saveToFile(ColumnSortBase model, String fileName, boolean includeHeaders) throws IOException {
        return saveToFile(model, fileName, includeHeaders, null);
    }

    /**
     * CSVファイルとして保存します。
     * @param model TableModel
     * @param fileName 保存ファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @return 終了ステータス
     * @throws IOException ファイル入出力例外
     */
    public static boolean saveToFile(ColumnSortBase model, String fileName, boolean includeHeaders, CellValueProvider valueProvider) throws IOException {
        return saveToFile(model, fileName, includeHeaders, valueProvider, null);
    }

    /**
     * CSVファイルとして保存します。
     * @param model TableModel
     * @param fileName 保存ファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @return 終了ステータス
     * @throws IOException ファイル入出力例外
     */
    public static boolean saveToFile(ColumnSortBase model, String fileName, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor) throws IOException {
        // Start row and column 0 with counts of -1 exports the whole model.
        return saveToFile(model, 0, 0, -1, -1, fileName, includeHeaders, valueProvider, columnEditor);
    }

    /**
     * CSVファイルとして保存します。
     * @param model TableModel
     * @param startRow 保存する開始行
     * @param startColumn 保存する開始列
     * @param rowCount 保存する行数（負数の場合は入力範囲に設定しない＝最終行まで）
     * @param columnCount 保存する列数（負数の場合は入力範囲に設定しない＝最終列まで）
     * @param fileName 保存するファイル
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @return 終了ステータス
     * @throws IOException ファイル入出力例外
     */
    public static boolean saveToFile(ColumnSortBase model, int startRow, int startColumn, int rowCount, int columnCount,
        String fileName, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor) throws IOException {
        // A comma is the default separator.
        return saveToFile(model, startRow, startColumn, rowCount, columnCount, fileName, includeHeaders, valueProvider, columnEditor, ',');
    }

    /**
     * CSVファイルとして保存します。
     * @param model TableModel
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
     * @throws IOException ファイル入出力例外
     */
    public static boolean saveToFile(ColumnSortBase model, int startRow, int startColumn, int rowCount, int columnCount,
        String fileName, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor, char separator) throws IOException {

        // The file is created or truncated before anything is written, so a failing export can
        // still leave an empty file behind.
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            // 出力文字エンコーディング: システムのデフォルト
            writeCsv(model, fos, startRow, startColumn, rowCount, columnCount, includeHeaders, valueProvider, columnEditor, separator, Charset.defaultCharset().name());
        } finally {
            // Closing here releases the file handle, also when writeCsv throws.
            fos.close();
        }
        // True once the file has been written; open and write failures throw instead.
        return true;
    }

    /**
     * オプションによるCSVファイルとして保存します。
     * @param model TableModel
     * @param out 出力ストリーム
     * @param startRow 保存する開始行
     * @param startColumn 保存する開始列
     * @param rowCount 保存する行数（負数の場合は入力範囲に設定しない＝最終行まで）
     * @param columnCount 保存する列数（負数の場合は入力範囲に設定しない＝最終列まで）
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @param separator 区切り文字
     * @param encoding 文字コード
     */
    private static void writeCsv(ColumnSortBase model, OutputStream out, int startRow, int startColumn, int rowCount, int columnCount,
        boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor, char separator, String encoding) throws IOException {

        // The whole CSV is built in memory and written in a single call at the end, so memory use
        // grows with the exported range.
        StringBuffer rowBuffer = new StringBuffer();

        // 行・列の範囲指定
        if (columnCount == -1) { // -1による全体範囲の指定
            columnCount = model.getColumnCount();
        }
        if (rowCount == -1) {
            rowCount = model.getRowCount();
        }

        // 列ヘッダは先頭行に出力する
        if (includeHeaders) {
            // ヘッダ行数取得（各ヘッダテーブルの最大行数）
            int gHRow = headerRowCount(model);

            // The header block always has headerRowCount lines, the tallest header among the
            // column, left and corner header tables. Columns whose own table has fewer header rows
            // are padded with empty cells in the upper lines.
            for (int i = 0; i < gHRow; i++) {
                for (int cell = 0; cell < columnCount; cell++) {
                    // レンジの外の列は出力しない
                    if ((startColumn + cell) >= model.getColumnCount()) {
                        break;
                    }

                    JTable uTable = model.getColumnInfo(startColumn + cell).getTable();
                    // A column with no owning table gets no header cell at all, so its header line
                    // is one cell shorter than the data lines.
                    if (uTable != null) {
                        GroupableTableHeader gHeader = null;
                        int uRows;
                        if (uTable.getTableHeader() instanceof GroupableTableHeader) {
                            gHeader = (GroupableTableHeader) uTable.getTableHeader();
                            uRows = gHeader.getHeaderRowCount();
                        } else {
                            // A plain header counts as one row, so only its bottom line carries
                            // the column name.
                            uRows = 1;
                        }

                        // 最下段は列名、それより上はグループ名、所属テーブルのヘッダ行数を超える行は空
                        String title;
                        // The column name goes on the last header row of the column's own table,
                        // not the last line overall. For example, a 1-row header beside a 3-row
                        // one puts its name on line 0 and leaves lines 1 and 2 empty.
                        if (i == uRows - 1) {
                            title = model.getColumnName(startColumn + cell);
                        } else if (i >= uRows) {
                            title = "";
                        } else {
                            // This branch is reached only when i < uRows - 1, which needs uRows >=
                            // 2. That only happens for a GroupableTableHeader, so gHeader is
                            // non-null here.
                            CellContext ctx = model.getColumnInfo(startColumn + cell);
                            if (ctx != null) {
                                // The "" prefix turns a null group name into the text "null"
                                // rather than throwing.
                                title = "" + gHeader.getGroupName(i, ctx.column); // 親ヘッダセルの情報取得
                            } else {
                                title = "";
                            }
                        }
                        // title に「型キー」が含まれている場合は分離しておく
                        GroupLabel ltext = GroupLabelFactory.create(title); // 型処理で分離しておく
                        if (ltext != null) {
                            title = ltext.getText();
                        }
                        // ColumnEditorによる加工
                        if (columnEditor != null) {
                            // The column editor runs after the type key has been removed, so it
                            // only sees the display text.
                            title = columnEditor.convert(title);
                        }
                        // ヘッダを作表する
                        TableCsvExporter.appendCell(rowBuffer, title, separator);
                    }
                }
                // Every header line ends with CRLF, even when the column loop stopped early.
                TableCsvExporter.appendLineEnd(rowBuffer);
            }
        }

        // データ行出力
        for (int row = 0; row < rowCount; row++) {
            // 指定開始行から最終行の範囲を行単位で抽出する
            if ((startRow + row) >= model.getRowCount()) {
                break;
            }
            // 列単位に抽出
            for (int col = 0; col < columnCount; col++) {
                // 指定開始列から最終列の範囲を列単位で抽出する
                if ((startColumn + col) >= model.getColumnCount()) {
                    // Every later column is also out of range, so continue here behaves the same
                    // as break.
                    continue;
                }

                // 表示位置列をモデル列に変更
                int modelCol = model.convertColumnIndexToModel(startColumn + col);
                if (modelCol == -1) { // モデル列に対応しない列は出力しない
                    continue;
                }

                // Cell context maps a model-wide position to the owning table and its local row
                // and column.
                CellContext ctx = model.getCellContext(startRow + row, startColumn + col);
                JTable table = ctx.getTable();
                if (table == null) {
                    continue;
                }
                Object value;
                // Editable cells on a CellFormatter table are rendered by the table itself, with
                // the provider passed along. All other cells use the raw model value, optionally
                // converted.
                if (table instanceof CellFormatter
                    && ((CellFormatter) table).isEditableAt(ctx.getRow(), ctx.getColumn())) {
                    value = ((CellFormatter) table).formatCell(ctx.getRow(), ctx.getColumn(), valueProvider);
                } else {
                    // Reads from the owning table's model using modelCol, which was converted from
                    // the combined view position.
                    value = table.getModel().getValueAt(ctx.getRow(), modelCol);
                    // 書式変換（インタフェース経由での変換値の取得）
                    if (valueProvider != null) {
                        // 変換値を取得する
                        value = valueProvider.getCellValue(table, value, ctx.getRow(), ctx.getColumn());
                    }
                }
                String text;
                if (value == null) {
                    // Null values become empty cells, so null and "" look the same in the output.
                    text = "";
                } else {
                    text = value.toString();
                }
                TableCsvExporter.appendCell(rowBuffer, text, separator);
            }
            // Each data line ends with CRLF. Cells already end with a separator, so every line has
            // a trailing separator.
            TableCsvExporter.appendLineEnd(rowBuffer);
        }
        // The text is encoded with the chosen charset in one block. An unsupported charset name
        // raises UnsupportedEncodingException, which is thrown and nothing is written.
        out.write(rowBuffer.toString().getBytes(encoding));
        // Only flushes; closing the stream is left to the caller that opened it.
        out.flush();
    }

    /**
     * オプションによるCSVファイルとして保存します。
     * @param model TableModel
     * @param out 出力ストリーム
     * @param opt オプション
     */
    private static void writeWithOptions(ColumnSortBase model, OutputStream out, CsvExportOptions opt) throws IOException {
        // Unpacks the options object. The value converter and text formatter may be null, which
        // skips those steps.
        writeCsv(model, out, opt.getStartRow(), opt.getStartColumn(), opt.getRowCount(), opt.getColumnCount(), opt.getIncludeHeaders(), opt.getValueConverter(), opt.getTextFormatter(), opt.getSeparator(), opt.getCharsetName());
    }

    /**
     * TableModelの内容を指定したストリームに出力します。
     * @param model TableModel
     * @param out 出力ストリーム
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(ColumnSortBase model, OutputStream out) throws IOException {
        // Writes to a caller-owned stream, which is not closed here.
        return write(model, out, true);
    }

    /**
     * TableModelの内容を指定したストリームに出力します。
     * @param model TableModel
     * @param out 出力ストリーム
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(ColumnSortBase model, OutputStream out, boolean includeHeaders) throws IOException {
        return write(model, out, includeHeaders, null);
    }

    /**
     * TableModelの内容を指定したストリームに出力します。
     * @param model TableModel
     * @param out 出力ストリーム
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(ColumnSortBase model, OutputStream out, boolean includeHeaders, CellValueProvider valueProvider) throws IOException {
        return write(model, out, includeHeaders, valueProvider, null);
    }

    /**
     * TableModelの内容を指定したストリームに出力します。
     * @param model TableModel
     * @param out 出力ストリーム
     * @param includeHeaders 列ヘッダを含めるかどうか
     * @param valueProvider セルの値から表示する内容を取得するインタフェース
     * @param columnEditor ColumnEditor
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(ColumnSortBase model, OutputStream out, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor) throws IOException {
        return write(model, out, 0, 0, -1, -1, includeHeaders, valueProvider, columnEditor);
    }

    /**
     * TableModelの内容を指定したストリームに出力します。
     * @param model TableModel
     * @param out 出力ストリーム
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
    public static boolean write(ColumnSortBase model, OutputStream out, int startRow, int startColumn, int rowCount, int columnCount,
        boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor) throws IOException {
        return write(model, out, startRow, startColumn, rowCount, columnCount, includeHeaders, valueProvider, columnEditor, ',');
    }

    /**
     * TableModelの内容を指定したストリームに出力します。
     * @param model TableModel
     * @param out 出力ストリーム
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
    public static boolean write(ColumnSortBase model, OutputStream out, int startRow, int startColumn, int rowCount, int columnCount, boolean includeHeaders, CellValueProvider valueProvider, ColumnEditor columnEditor, char separator) throws IOException {
        // Stream output also uses the platform default charset. Only the options path can choose
        // another charset.
        writeCsv(model, out, startRow, startColumn, rowCount, columnCount, includeHeaders, valueProvider, columnEditor, separator, Charset.defaultCharset().name());
        // A write failure is thrown as IOException, so true means the output was written.
        return true;
    }

    /**
     * TableModelの内容を指定したストリームに出力します。
     * @param model TableModel
     * @param out 出力ストリーム
     * @param opt オプション
     * @return 終了ステータス
     * @throws IOException 入出力例外
     */
    public static boolean write(ColumnSortBase model, OutputStream out, CsvExportOptions opt) throws IOException {
        writeWithOptions(model, out, opt);
        return true;
    }

    /**
     * ヘッダの行数を取得します。
     * @param model TableModel
     * @return 行数
     */
    private static int headerRowCount(ColumnSortBase model) {
        // Never below 1, so header output always has at least one line.
        int rows = 1;
        JTable table;
        table = model.getCenter();
        // Only grouped headers can raise the count. Plain headers and null tables leave it at the
        // current maximum.
        if ((table != null) && (table.getTableHeader() instanceof GroupableTableHeader)) {
            int newRows = ((GroupableTableHeader) model.getCenter().getTableHeader()).getHeaderRowCount();
            if (newRows >= rows) {
                rows = newRows;
            }
        }
        table = model.getWest();
        if ((table != null) && (table.getTableHeader() instanceof GroupableTableHeader)) {
            int newRows = ((GroupableTableHeader) model.getWest().getTableHeader()).getHeaderRowCount();
            if (newRows >= rows) {
                rows = newRows;
            }
        }
        table = model.getEast();
        if ((table != null) && (table.getTableHeader() instanceof GroupableTableHeader)) {
            int newRows = ((GroupableTableHeader) model.getEast().getTableHeader()).getHeaderRowCount();
            if (newRows >= rows) {
                rows = newRows;
            }
        }
        // The result is the maximum over the column, left and corner header tables.
        return rows;
    }
}
