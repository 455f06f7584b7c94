/*
 * Sorts menu items alphabetically by text without regard to case, so "apple" precedes "Banana";
 * item text must not be null.
 */
package app.table;

import java.util.Comparator;

import javax.swing.JMenuItem;

class MenuItemCaseInsensitiveComparator implements Comparator {

  final ColumnVisibilityController controller;

  /**
   * Constructor 
   * @param controller the controller
   */
  MenuItemCaseInsensitiveComparator(ColumnVisibilityController controller) {
    this.controller = controller;
  }

  public int compareByText(JMenuItem i0, JMenuItem i1) {
    return i0.getText().compareToIgnoreCase(i1.getText());
  }
  
  @Override
  public int compare(Object o0, Object o1) { 
    // Both arguments are cast to JMenuItem, so other types fail.
    return compareByText((JMenuItem) o0, (JMenuItem) o1);
  }
}
