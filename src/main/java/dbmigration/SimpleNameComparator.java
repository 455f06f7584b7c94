/*
 * Raw Comparator that orders Hibernate PersistentClass mappings by class name without the package.
 */
package dbmigration;

import java.util.Comparator;

import org.hibernate.mapping.PersistentClass;

class SimpleNameComparator implements Comparator {

  public int compareSimpleNames(PersistentClass a, PersistentClass b) {
    return getSimpleName(a).compareTo(getSimpleName(b));
  }
  
  private String getSimpleName(PersistentClass cls) {
    String name = cls.getClassName();
    
    // For example, "a.b.Foo" yields "Foo"; a name with no dot, or whose only dot comes first,
    // stays whole.
    int dotPos = name.lastIndexOf(".");
    if (dotPos > 0)
      name = name.substring(dotPos + 1);
    
    return name;
  }
  
  @Override
  public int compare(Object o1, Object o2) {
    return compareSimpleNames((PersistentClass)o1, (PersistentClass)o2);
  }
}
