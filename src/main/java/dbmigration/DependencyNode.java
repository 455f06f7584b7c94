/*
 * Named node in a dependency graph, with direct edges, aliases and a cached transitive closure.
 * Nodes compare by identity, because equals is not overridden.
 */
package dbmigration;

import java.util.Collection;
import java.util.HashSet;

class DependencyNode {
  private final String name;
  Collection<String> aliases;
  private Collection<DependencyNode> dependencies;
  private Collection<DependencyNode> allDependencies;
  
  public DependencyNode(DbMigrationGenerator owner, String name) {
    aliases = new HashSet<String>();
    dependencies = new HashSet<DependencyNode>();
    
    this.name = name;
  }

  /**
   * Computed once and cached, so edges added afterwards are not reflected. For A→B, B→C, C→A, A
   * gets {B, C}: the root is skipped and visited nodes are not re-entered, so cycles end.
   */
  public Collection<DependencyNode> getAllDependencies() {
    if (allDependencies == null) {
      allDependencies = new HashSet<DependencyNode>();
      collectDependencies(allDependencies, this);
    }
    
    return allDependencies;
  }

  private void collectDependencies(Collection<DependencyNode> results, DependencyNode owner) {
    for (DependencyNode dependency: dependencies) {
      if (dependency.equals(owner) || results.contains(dependency))
        continue;
      
      results.add(dependency);
      dependency.collectDependencies(results, owner);
    }
  }
  
  public void addDependency(DependencyNode dependency) {
    dependencies.add(dependency);
  }
  
  /**
   * Checks direct edges only; getAllDependencies covers indirect ones.
   */
  public boolean dependsOn(DependencyNode dependency) {
    return dependencies.contains(dependency);
  }
  
  public void addAlias(String alias) {
    aliases.add(alias);
  }
  
  public String getName() {
    return name;
  }
  
  public String toString() {
    return name;
  }
}
