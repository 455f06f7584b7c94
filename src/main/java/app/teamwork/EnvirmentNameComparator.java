/*
 * Orders environments by name with String.compareTo, so the order is case-sensitive. compare casts
 * both arguments and fails for anything but TSEnvirment.
 */
package app.teamwork;

import com.vp.vpserver.client.model.teamworkserver.TSEnvirment;

import java.util.Comparator;

class EnvirmentNameComparator implements Comparator {
  
  final TeamworkServerImpl owner;
  
  EnvirmentNameComparator(TeamworkServerImpl owner) {
    this.owner = owner;
  }

  public int compareByName(TSEnvirment o1, TSEnvirment o2) {
    return o1.getName().compareTo(o2.getName());
  }

  @Override
  public int compare(Object obj1, Object obj2) {
    return compareByName((TSEnvirment) obj1, (TSEnvirment) obj2);
  }
}
