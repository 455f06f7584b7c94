/*
 * Builds a panel with the table model's column names in a scrolling list on the leading side and a
 * style editor beside it, hidden until a column is picked. Styles are kept per column in an array
 * indexed like the list. The selection listener saves the editor's style for the column being left
 * and loads the style of the newly picked one. getValues stores the visible column's edits before
 * returning the array.
 */
package app.table;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

public class ColumnChooserPanel extends JPanel {
   private TableModel tableModel;
   ColumnEditorPanel editor;
   CellStyle[] values;
   JList columnList;
   int selectedRow = -1;

   public ColumnChooserPanel(TableModel tableModel) {
      this.tableModel = tableModel;
      // One slot per model column, each null until a style is stored for it.
      values = new CellStyle[this.tableModel.getColumnCount()];
      layoutComponents();
   }

   private void layoutComponents() {
      setLayout(new BorderLayout(12, 12));
      add(createColumnList(), BorderLayout.BEFORE_LINE_BEGINS);
      add(createEditor());
      editor.setVisible(false);
   }

   private Component createColumnList() {
      String[] columnNames = new String[tableModel.getColumnCount()];
      int i = 0;
      while (i < columnNames.length) {
         columnNames[i] = tableModel.getColumnName(i);
         i++;
      }
      columnList = new JList(columnNames);
      columnList.addListSelectionListener(new ColumnStyleSelectionListener(this));
      JScrollPane scroller = new JScrollPane(columnList);
      return scroller;
   }

   private Component createEditor() {
      editor = new ColumnEditorPanel();
      return editor;
   }

   public CellStyle[] getValues() {
      int row = columnList.getSelectedIndex();
      if (row != -1) {
         values[row] = editor.getStyle();
      }
      return values;
   }

}
