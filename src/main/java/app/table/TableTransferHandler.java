package app.table;

import java.awt.datatransfer.Transferable;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;

import app.transfer.TextTransferable;

/**
 * An extension of TransferHandler to provide transferring the selected
 * table data as plain text and as an HTML table.
 *
 */
public class TableTransferHandler extends
TransferHandler implements Serializable, UIResource {

  /**
   * Creates a default TransferHandler
   */
  protected TableTransferHandler() {};
  /**
   * Creates a Transferable for the specified component.
   */
  public Transferable exportData(JComponent c) {
    return createTransferable(c);
  }

  /**
   * Create a Transferable to use as the source for a data transfer.
   * Returns the representation of the selected table data to be
   * used in a data transfer. Null is returned, if no data is selected.
   *
   * @param c  the component holding the data to be transfered. This
   *           argument is provided to enable sharing of TransferHandlers
   *           by multiple components.
   * @return   the representation of the data to be transfered, or
   *           null if there is nothing to transfer
   */
  protected Transferable createTransferable(JComponent c) {
    // Only a Settings table in table mode exports; anything else returns null, meaning nothing to
    // transfer.
    if (c instanceof Settings) {
    } else {
      return null;
    }
    Settings table = (Settings) c;
    if (table.isTableMode()) {
    } else {
      return null;
    }
    int[] rows = table.getSelectedRows();
    int[] cols = table.getSelectedColumns();
    // An empty row or column selection exports nothing. This also ensures every row appends at
    // least one tab, so the trailing deletes always have a character to remove.
    if (rows == null || cols == null) return null;
    if (rows.length == 0 || cols.length == 0) return null;

    StringBuffer plainBuf = new StringBuffer();
    StringBuffer htmlBuf = new StringBuffer();

    htmlBuf.append("<html>\n<body>\n<table>\n");

    // Rows {0,1} and columns {2,3} with values a, b, c, d give the plain text "a\tb\nc\td" and a
    // two-row, two-cell HTML table.
    for (int row : rows) {
      htmlBuf.append("<tr>\n");
      for (int col : cols) {
        // The cross product of selected rows and columns can include unselected cells. With the
        // default cellToString, those export as empty strings, so every row keeps the same width.
        Object value = (table.isCellSelected(row, col))
        ? table.getValueAt(row, col) : null;
        String val = cellToString(table, row, col, value);
        plainBuf.append(val).append("\t");
        htmlBuf.append("  <td>").append(escapeHtml(val)).append("</td>\n");
      }
      // we want a newline at the end of each line and not a tab
      plainBuf.deleteCharAt(plainBuf.length() - 1).append("\n");
      htmlBuf.append("</tr>\n");
    }
    // remove the last newline
    plainBuf.deleteCharAt(plainBuf.length() - 1);
    htmlBuf.append("</table>\n</body>\n</html>");
    return new TextTransferable(plainBuf.toString(), htmlBuf.toString());
  }

  /**
   * Returns string representation of specified cell
   *
   * @param table components holding the value. Specifies the context
   *              for the value
   * @param value  value to convert
   * @return       string representation of the specified cell or empty
   *               string if value is null
   */
  protected String cellToString(JTable table, int row, int column,
	                            Object value) {
    if (value == null) {
      return "";
    }
    return value.toString();
  }

  static String escapeHtml(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      switch (ch) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * Returns the type of transfer actions supported by the source,
   * which is TransferHandler.COPY.
   *
   * @param c the component holding the data to be transfered. This
   *          argument is provided to enable sharing of TransferHandlers
   *          by multiple components.
   * @return  TransferHandler.COPY only
   */
  public int getSourceActions(JComponent c) {
    // Only copy is offered, so a transfer never removes data from the table.
    return COPY;
  }
}
