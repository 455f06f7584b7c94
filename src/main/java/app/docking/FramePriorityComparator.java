/*
 * Orders DockableComponent instances by their getOrder values, lower order first.
 */
package app.docking;

import java.util.Comparator;

class FramePriorityComparator implements Comparator
{
  
  final DockingConstants owner;
  
  FramePriorityComparator(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  public int compareByOrder(DockableComponent df1, DockableComponent df2)
  {
    int mode = DockingConstants.mode;
    int order1 = df1.getOrder();
    int order2 = df2.getOrder();
    if (mode == 0) {
      // In mode 0, orders 5 and 3 give 1, orders 3 and 5 give -1, and equal orders give 0.
      if (order1 > order2) {
        return 1;
      }
      order1 = df1.getOrder();
      order2 = df2.getOrder();
    }
    if (order1 < order2) {
      return -1;
    }
    return 0;
  }
  
  
  @Override
  public int compare(Object o1, Object o2)
  {
    return compareByOrder((DockableComponent)o1, (DockableComponent)o2);
  }
}
