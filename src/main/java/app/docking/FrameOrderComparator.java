/*
 * Sorts docking managers so that a manager whose component lies inside another manager comes
 * before the manager that contains it. Managers with no nesting between them compare as equal.
 */
package app.docking;

import java.awt.Component;
import java.util.Comparator;

class FrameOrderComparator implements Comparator
{
  
  final DockingConstants owner;
  
  FrameOrderComparator(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  public int compareFrames(DockingManager dg1, DockingManager dg2)
  {
    int mode = DockingConstants.mode;
    //if compare-to is below compare-from, then it comes first in the list
    boolean isDeep = DockingUtil.belongsToManager((Component)dg2.getComponent(), dg1);
    if (mode == 0) {
      if (isDeep) {
        // dg2's component sits inside dg1, so the positive result places dg2 before dg1.
        return 1;
      }
      isDeep = DockingUtil.belongsToManager((Component)dg1.getComponent(), dg2);
    }
    if (mode == 0) {
      if (isDeep) {
        return -1;
      }
      isDeep = false;
    }
    return isDeep ? 1 : 0;
  }
  
  
  @Override
  public int compare(Object o1, Object o2)
  {
    return compareFrames((DockingManager)o1, (DockingManager)o2);
  }
}
