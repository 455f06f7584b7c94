/*
 * Listener that keeps one column's visibility in step with a toggle button, showing it when the
 * button is selected and hiding it otherwise.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JTable;

/**
 * A listener.
 * 
 */
class ColumnToggleListener implements ActionListener {

  final JTable table;
  final int column;
  final Object value;
  final ColumnVisibilityController controller;
  
  ColumnToggleListener(ColumnVisibilityController controller, JTable table, int column, Object value) {
    this.controller = controller;
    this.table = table;
    this.column = column;
    this.value = value;
  }
  
  @Override
  public void actionPerformed(ActionEvent event) {
    // The source is cast to AbstractButton, so only button events may reach this listener; value
    // matters only for showColumn.
    if (((AbstractButton) event.getSource()).isSelected()) {
      controller.showColumn(table, column, value);
    } else {
      controller.hideColumn(table, column);
    }
  }


}
