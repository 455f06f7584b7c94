package app.table;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Hides and shows a table's columns by model index. A hidden column is taken out of the column
 * model and kept, so showing it again brings back the same column (width, renderer) at its place
 * in model order.
 */
public class ColumnVisibilityController {

  private final Map<JTable, Map<Integer, TableColumn>> hiddenColumns = new WeakHashMap<JTable, Map<Integer, TableColumn>>();

  private Map<Integer, TableColumn> hidden(JTable table) {
    Map<Integer, TableColumn> map = hiddenColumns.get(table);
    if (map == null) {
      map = new HashMap<Integer, TableColumn>();
      hiddenColumns.put(table, map);
    }
    return map;
  }

  private static int viewIndexOf(JTable table, int column) {
    TableColumnModel columnModel = table.getColumnModel();
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      if (columnModel.getColumn(i).getModelIndex() == column) return i;
    }
    return -1;
  }

  private boolean isColumnVisible(JTable table, int column) {
    return viewIndexOf(table, column) >= 0;
  }

  /** Shows the model column; a column never seen before gets the value as its header. */
  public void showColumn(JTable table, int column, Object value) {
    if (isColumnVisible(table, column)) return;
    TableColumn tableColumn = hidden(table).remove(column);
    if (tableColumn == null) {
      tableColumn = new TableColumn(column);
      tableColumn.setHeaderValue(value != null ? value : table.getModel().getColumnName(column));
    }
    TableColumnModel columnModel = table.getColumnModel();
    int target = 0;
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      if (columnModel.getColumn(i).getModelIndex() < column) target++;
    }
    columnModel.addColumn(tableColumn);
    columnModel.moveColumn(columnModel.getColumnCount() - 1, target);
  }

  public void hideColumn(JTable table, int column) {
    int index = viewIndexOf(table, column);
    if (index < 0) return;
    TableColumn tableColumn = table.getColumnModel().getColumn(index);
    hidden(table).put(column, tableColumn);
    table.getColumnModel().removeColumn(tableColumn);
  }

  /** Puts every model column back, in model order, and forgets the hidden ones. */
  public void clearColumns(JTable table) {
    TableColumnModel columnModel = table.getColumnModel();
    Map<Integer, TableColumn> columns = new HashMap<Integer, TableColumn>(hidden(table));
    while (columnModel.getColumnCount() > 0) {
      TableColumn tableColumn = columnModel.getColumn(0);
      columns.put(tableColumn.getModelIndex(), tableColumn);
      columnModel.removeColumn(tableColumn);
    }
    hiddenColumns.remove(table);
    for (int i = 0; i < table.getModel().getColumnCount(); i++) {
      TableColumn tableColumn = columns.get(i);
      if (tableColumn == null) {
        tableColumn = new TableColumn(i);
        tableColumn.setHeaderValue(table.getModel().getColumnName(i));
      }
      columnModel.addColumn(tableColumn);
    }
  }

  /** The model indexes of the visible columns, in view order. */
  static List<Integer> snapshotVisibility(ColumnVisibilityController controller, JTable table) {
    List<Integer> list = new ArrayList<Integer>();
    TableColumnModel columnModel = table.getColumnModel();
    for (int i = 0; i < columnModel.getColumnCount(); i++) {
      list.add(columnModel.getColumn(i).getModelIndex());
    }
    return list;
  }

  /** Shows the model columns in the list and hides the others. */
  static void restoreVisibility(ColumnVisibilityController controller, List list, JTable table) {
    for (int i = 0; i < table.getModel().getColumnCount(); i++) {
      if (list.contains(i)) {
        controller.showColumn(table, i, null);
      } else {
        controller.hideColumn(table, i);
      }
    }
  }

  /**
   * A dialog with one check box per model column. Columns in hiddenIndexes are not offered;
   * columns in visibleIndexes are offered but stay visible. Null when no column is offered.
   */
  public Dialog createDialog(JTable table, int[] hiddenIndexes, int[] visibleIndexes) {
    JPanel boxes = new JPanel(new GridLayout(0, 1));
    for (int i = 0; i < table.getModel().getColumnCount(); i++) {
      if (contains(hiddenIndexes, i)) continue;
      String name = table.getModel().getColumnName(i);
      JCheckBox box = new JCheckBox(name, isColumnVisible(table, i));
      box.setEnabled(!contains(visibleIndexes, i));
      box.addActionListener(new ColumnToggleListener(this, table, i, name));
      boxes.add(box);
    }
    if (boxes.getComponentCount() == 0) return null;
    Window owner = SwingUtilities.getWindowAncestor(table);
    JDialog dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
    boxes.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    dialog.getContentPane().add(new JScrollPane(boxes), BorderLayout.CENTER);
    dialog.pack();
    dialog.setLocationRelativeTo(table);
    return dialog;
  }

  private static boolean contains(int[] indexes, int index) {
    if (indexes == null) return false;
    for (int i : indexes) {
      if (i == index) return true;
    }
    return false;
  }
}
