package dbmigration;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.hibernate.boot.Metadata;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.mapping.ManyToOne;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;

/**
 * Writes the order in which DatabaseMigrator exports and imports the models: each class of the
 * persistence mapping (ormmapping/mappings.txt) is a node named by its simple class name (its
 * entity and table names are aliases) that depends on the classes its many-to-one properties
 * reference. The names are written as the array DatabaseMigrator.modelNames, each after the ones
 * it depends on (a cycle is broken by name), otherwise by name.
 * Usage: DbMigrationGenerator [output file] (none: standard output).
 */
public class DbMigrationGenerator {
  private final List<DependencyNode> nodes = new ArrayList<DependencyNode>();

  public static void main(String[] args) throws Exception {
    DbMigrationGenerator generator = new DbMigrationGenerator();
    generator.load(readMapping());
    IndentedWriter writer = args.length > 0 ? new IndentedWriter(generator, new File(args[0]))
        : new IndentedWriter(generator, System.out);
    generator.write(writer);
    writer.close();
  }

  static Metadata readMapping() throws Exception {
    MetadataSources sources = new MetadataSources(new StandardServiceRegistryBuilder()
        .applySetting("hibernate.dialect", "org.hibernate.dialect.PostgreSQL82Dialect")
        .applySetting("hibernate.temp.use_jdbc_metadata_defaults", "false").build());
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        DbMigrationGenerator.class.getClassLoader().getResourceAsStream("ormmapping/mappings.txt"), "UTF-8"))) {
      for (String line; (line = in.readLine()) != null;)
        if (line.trim().length() > 0)
          sources.addResource(line.trim());
    }
    return sources.buildMetadata();
  }

  void load(Metadata metadata) {
    List<PersistentClass> classes = new ArrayList<PersistentClass>(metadata.getEntityBindings());
    Collections.sort(classes, new SimpleNameComparator());
    for (PersistentClass cls : classes) {
      String name = cls.getClassName();
      DependencyNode node = new DependencyNode(this, name.substring(name.lastIndexOf('.') + 1));
      node.addAlias(cls.getEntityName());
      node.addAlias(cls.getTable().getName());
      nodes.add(node);
    }
    for (int i = 0; i < classes.size(); i++) {
      for (Iterator<?> it = classes.get(i).getPropertyIterator(); it.hasNext();) {
        Property property = (Property) it.next();
        if (property.getValue() instanceof ManyToOne) {
          DependencyNode target = find(((ManyToOne) property.getValue()).getReferencedEntityName());
          if (target != null && target != nodes.get(i))
            nodes.get(i).addDependency(target);
        }
      }
    }
  }

  private DependencyNode find(String alias) {
    for (DependencyNode node : nodes)
      if (node.aliases.contains(alias))
        return node;
    return null;
  }

  /** A node is ready once every node it depends on is written, except those that depend on it in turn. */
  List<DependencyNode> order() {
    List<DependencyNode> remaining = new ArrayList<DependencyNode>(nodes);
    Collections.sort(remaining, new NodeNameComparator(this));
    List<DependencyNode> ordered = new ArrayList<DependencyNode>();
    while (!remaining.isEmpty()) {
      DependencyNode next = remaining.get(0);
      for (DependencyNode node : remaining) {
        boolean ready = true;
        for (DependencyNode dependency : node.getAllDependencies())
          if (!ordered.contains(dependency) && !dependency.getAllDependencies().contains(node))
            ready = false;
        if (ready) {
          next = node;
          break;
        }
      }
      remaining.remove(next);
      ordered.add(next);
    }
    return ordered;
  }

  void write(IndentedWriter writer) {
    writer.writeLine("public static final String[] modelNames = { ");
    writer.indent();
    for (DependencyNode node : order())
      writer.writeLine("\"" + node.getName() + "\",");
    writer.unindent();
    writer.writeLine("};");
  }
}
