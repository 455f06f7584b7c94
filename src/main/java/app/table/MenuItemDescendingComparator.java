/*
 * Orders menu items by their text in reverse, ignoring case, so "Banana" sorts before "apple";
 * text must be non-null.
 */
package app.table;

import java.util.Comparator;

import javax.swing.JMenuItem;

class MenuItemDescendingComparator implements Comparator {

  final ColumnVisibilityController controller;
  
  /**
   * Constructor
   * @param controller the controller
   */
  MenuItemDescendingComparator(ColumnVisibilityController controller) {
    this.controller = controller;
  }

  public int compareByText(JMenuItem i0, JMenuItem i1) {
    // The arguments are swapped, which inverts the case-insensitive order.
    return i1.getText().compareToIgnoreCase(i0.getText());
  }
  
  @Override
  public int compare(Object o0, Object o1) { 
    return compareByText((JMenuItem) o0, (JMenuItem) o1);
  }
}
