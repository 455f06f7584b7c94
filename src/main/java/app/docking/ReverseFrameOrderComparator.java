/*
 * Sorts docking managers in the opposite order to FrameOrderComparator. A containing manager comes
 * before any manager whose component lies inside it, and managers that do not nest compare as
 * equal.
 */
package app.docking;

import java.awt.Component;
import java.util.Comparator;

class ReverseFrameOrderComparator implements Comparator
{
  
  final DockingConstants owner;
  
  ReverseFrameOrderComparator(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  public int compareFramesReversed(DockingManager dg1, DockingManager dg2)
  {
    int mode = DockingConstants.mode;
    //the opposite order of FrameOrderComparator
    boolean isDeep = DockingUtil.belongsToManager((Component)dg2.getComponent(), dg1);
    if (mode == 0) {
      if (isDeep) {
        // dg1 holds dg2's component, so the negative result puts the outer manager dg1 first.
        return -1;
      }
      isDeep = DockingUtil.belongsToManager((Component)dg1.getComponent(), dg2);
    }
    if (mode == 0) {
      if (isDeep) {
        return 1;
      }
      isDeep = false;
    }
    return isDeep ? 1 : 0;
  }
  
  
  @Override
  public int compare(Object o1, Object o2)
  {
    return compareFramesReversed((DockingManager)o1, (DockingManager)o2);
  }
}
