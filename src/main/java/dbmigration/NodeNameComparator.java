/*
 * Raw Comparator that orders DependencyNode objects by name with String.compareTo; any other
 * object fails with ClassCastException.
 */
package dbmigration;

import java.util.Comparator;

class NodeNameComparator implements Comparator {

  NodeNameComparator(DbMigrationGenerator owner) {
  }

  public int compareNames(DependencyNode a, DependencyNode b) {
    return a.getName().compareTo(b.getName());
  }
  
  @Override
  public int compare(Object o1, Object o2) {
    return compareNames((DependencyNode)o1, (DependencyNode)o2);
  }
}
