/*
 * Builds the rows of a two-column name/value property table from a list of PropertyNode objects
 * and keeps those rows in step with edits. setOriginalProperties stores the source list, attaches
 * this model to every PropertyNode in the tree as both owner and change listener, then rebuilds
 * through refreshModel, expandAll and buildList, which hands a fresh list to the base model.
 * buildList either sorts the nodes, keeps them in input order, or groups them under category nodes
 * that persist in items and itemsByName across rebuilds. Value edits update the node, fire events
 * to this model's own listeners and refresh the cells of ancestor and dependent rows.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import app.render.CellRenderer;
import layout.store.ComponentUtils;

/**
 * Property table model.
 *
 * This model provides support for categorized and sorted presentations.
 *
 * To use this model you have to construct it with a standard Java List,
 * which contains a list of objects that inherit from PropertyNode.
 */
public class PropertyModel<T extends PropertyNode> extends NodeTableModel implements PropertyChangeListener,
                                                                                          RowVisibilityFilter,
                                                                                          ComboMode,
                                                                                          Selectable {
  /**
   * Valid values for order, checked by setOrder; only CATEGORIZED uses category nodes and
   * sortDirection.
   */
  public final static int CATEGORIZED = 0;
  public final static int SORTED = 1;
  public final static int UNSORTED = 2;

  private static final long serialVersionUID = -5965454576700448089L;

  private int order = CATEGORIZED;

  /**
   * When false, accepts also hides nodes whose isEmpty() is true.
   */
  private boolean showEmpty = true;

  /**
   * Used only by the SORTED view; when null, buildList sorts with NodeNameComparator instead.
   */
  private Comparator<? super T> comparator;

  /**
   * Categories.
   */
  private List<T> items;

  /**
   * originalProperties stays null here, so expandAll builds no rows until a list is set.
   */
  public PropertyModel() {
    super();
  }

  public PropertyModel(List list) {
    super();
    setOriginalProperties(list);
  }

  /**
   * Predeclared categories go in first, so with sort direction 0 they keep this order; any that
   * get no visible property are still dropped during the build.
   */
  public PropertyModel(List<T> properties, String[] itemNames) {
    super();

    setItemNames(itemNames);
    setOriginalProperties(properties);
  }

  /**
   * If setSortDirection triggers a refresh here, expandAll finds originalProperties still null and
   * does nothing; setOriginalProperties then does the real build.
   */
  public PropertyModel(List<T> properties, int sortDirection) {
    super();
    setSortDirection(sortDirection);
    setOriginalProperties(properties);
  }

  /**
   * Original properties.
   */
  private List<T> originalProperties;

  /**
   * A null list becomes an empty one, so later code can iterate without null checks; a non-null
   * list is kept as the same object, so later edits to it show after a refresh.
   */
  @SuppressWarnings("unchecked")
  public void setOriginalProperties(List<T> originalProperties) {
    if (originalProperties == null) {
      originalProperties = new ArrayList<T>();
    }
    this.originalProperties = originalProperties;

    // After this, name and value events from any attached node reach propertyChange.
    attachAll(originalProperties);

    refreshModel();
  }

  /**
   * Walks the tree depth first through PropertyNode children; entries that are not PropertyNode
   * are skipped along with anything below them.
   */
  @SuppressWarnings("unchecked")
  private void attachAll(List l) {
    for (Object o : l) {
      if (o instanceof PropertyNode) {
        PropertyNode n = (PropertyNode)o;
        n.setModel(this);
        n.addPropertyChangeListener(this);

        if (n.hasChildren()) {
          attachAll(n.getChildren());
        }
      }
    }
  }

  /**
   * Re-attach property model to objects.
   */
  public void reattach() {
    // Only resets the model reference on each node; unlike attachAll it adds no listener, so
    // calling it repeatedly does not stack listeners.
    reattachAll(originalProperties);
  }

  @SuppressWarnings("unchecked")
  private void reattachAll(List l) {
    for (Object o : l) {
      if (o instanceof PropertyNode) {
        PropertyNode n = (PropertyNode)o;
        n.setModel(this);
        if (n.hasChildren()) {
          reattachAll(n.getChildren());
        }
      }
    }
  }

  public Comparator<? super T> getComparator() {
    return comparator;
  }

  public void setComparator(Comparator<? super T> comparator) {
    this.comparator = comparator;
  }

  /**
   *  Builds the list of property table rows.
   */
  protected List<T> buildList(List<T> properties) {
    String name;
    String miscName;

    // SORTED: copies the input, sorts it, and drops nodes that filterItem marks as hidden.
    if (getOrder() == SORTED) { // sorted view
      List<T> sorted = new ArrayList<T>();
      for (Iterator it = properties.iterator(); it.hasNext(); ) {
        PropertyNode node = (PropertyNode)it.next();
        sorted.add((T)node);
      }

      if (this.getComparator() != null) {
        Collections.sort(sorted, this.getComparator());
      } else {
        Collections.sort(sorted, new NodeNameComparator(this));
      }
      List<T> filtered = new ArrayList<T>();
      for (T node : sorted) {
        // The parent is set before filtering, so hidden nodes also end up pointing at the root.
        node.setParentNode((ParentNode)getRoot());
        if (!filterItem(node)) {
          filtered.add(node);
        }
      }
      return filtered; // this method returns
    } else if (getOrder() == UNSORTED) {
      List<T> unsortedList = new ArrayList<T>();
      for (Iterator it = properties.iterator(); it.hasNext(); ) {
        PropertyNode node = (PropertyNode)it.next();
        unsortedList.add((T)node);
      }

      List<T> finalUnsortedList = new ArrayList<T>();
      for (T node : unsortedList) {
        node.setParentNode((ParentNode)getRoot());
        if (!accepts(node)) {
          finalUnsortedList.add(node);
        }
      }
      return finalUnsortedList; // this method returns
    } else { // categorized view
      // creating items
      if (items == null) {
        // Category nodes are kept across rebuilds and reused by name, so expansion and other state
        // on them survives a refresh.
        items = new ArrayList<T>();
      }

      if (itemsByName == null) {
        itemsByName = new HashMap<String, PropertyNode>();
      }

      // Falls back to the literal name if looking up the misc name throws, for example when the
      // resource lookup fails.
      miscName = "Misc";

      try {
        miscName = getMiscName();
      } catch (Throwable e) {
        System.out.println(e.getMessage() + " " + e.getCause());
      }

      // First pass makes sure a category node exists for every category in use; a null or empty
      // category maps to the misc node.
      for (Iterator it = properties.iterator(); it.hasNext(); ) {
        PropertyNode node = (PropertyNode)it.next();
        name = node.getCategory();

        if (name != null && name.length() != 0) {
          PropertyNode item = itemsByName.get(node.getCategory());

          if (item == null) {
            item = createItem(name);
            itemsByName.put(name, item);
            // Guards against adding a node that is already in items but was missing from the map.
            if (!items.contains(item)) {
              items.add((T)item);
            }
          }
        } else {
          PropertyNode misc = itemsByName.get(miscName);

          if (misc == null) {
            misc = createItem(miscName);
            // Marks this category node as the one holding uncategorized properties.
            misc.setMisc(true);
            itemsByName.put(miscName, misc);
            if (!items.contains(misc)) {
              items.add((T)misc);
            }
          }
        }
      }

      // clearing the content of categories
      for (Iterator it = items.iterator(); it.hasNext(); ) {
        // Reused category nodes still hold last build's children; without clearing, each refresh
        // would add every property again.
        PropertyNode n = (PropertyNode)it.next();

        if (n.hasChildren()) {
          n.getChildren().clear();
        }
      }

      // filling categories with items
      for (Iterator it = properties.iterator(); it.hasNext(); ) {
        // Second pass puts every non-hidden property under its category; hidden ones belong to no
        // category this time.
        PropertyNode node = (PropertyNode)it.next();

        if (!accepts((T)node)) {
          String nodeItemName = node.getCategory();

          PropertyNode cat = null;
          if (nodeItemName != null && nodeItemName.length() != 0) {
            cat = itemsByName.get(nodeItemName);
          } else {
            cat = itemsByName.get(miscName);
          }

          if (cat != null) {
            // Category nodes sit at the top level, so they get no parent.
            cat.setParentNode((ParentNode)null);
            cat.addChild(node);
          }
        }
      }
      // removing empty categories
      for (int i = items.size() - 1; i >= 0; i--) {
        // Walks backwards so removing an entry does not shift the ones still to visit. Example: A
        // in Font, B uncategorized and hidden gives items [Font, Misc], but Misc gets no child and
        // is removed from both items and itemsByName.
        PropertyNode node = items.get(i);
        if (!node.hasChildren()) {
          items.remove(node);
          itemsByName.remove(node.getName());
        }
      }

      // A positive direction sorts categories in their natural order, negative sorts then
      // reverses, and zero keeps first-seen (or predeclared) order.
      if (getSortDirection() > 0) {
        Collections.sort(items);
        return items;
      }

      if (getSortDirection() < 0) {
        Collections.sort(items);
        Collections.reverse(items);
        return items;
      }

      return items;
    } // else
  }

  /**
   * Create new property item for category.
   */
  protected PropertyNode createItem(String name) {
    // findItemByName skips ValueNode rows, and renameItem only renames a category whose node is a
    // ValueNode.
    return new ValueNode(name);
  }

  /**
   * Method that filters items which must not be shown to user
   *
   * @param item
   *
   * @return true if item is hidden, or is empty while empty items are not shown, otherwise false
   */
  @SuppressWarnings("unchecked")
  protected boolean accepts(T item) {
    // Returns true when the node must be hidden: a hidden node always is, a non-empty visible node
    // never is, and an empty node is hidden only when showEmpty is false.
    boolean result = item.isHidden();
    if (!result) {
      if (!item.isEmpty()) {
        return false;
      }
      result = !getShowEmpty();
    }

    return result;
  }

  /**
   * Delegates to accepts.
   */
  protected boolean filterItem(T item) {
    // Separate hook used by the SORTED view and by shouldDescend; the other paths call accepts
    // directly.
    return accepts(item);
  }

  /**
   * @return the order
   */
  public int getOrder() {
    return order;
  }

  /**
   * @param order
   *          the order to set
   */
  public void setOrder(int order) {
    // Any other value is rejected before the field changes, so order always holds one of the three
    // constants.
    if (order != CATEGORIZED && order != SORTED && order != UNSORTED) {
      throw new IllegalArgumentException("The order must be one of " + "the following values - CATEGORIZED, " + "SORTED or UNSORTED");
    }
    this.order = order;
    refreshModel();
  }

  public List<T> getItems() {
    return getRows();
  }

  @SuppressWarnings("unchecked")
  public List<T> collectItems(boolean doNotCollapseKids) {
    // With false this is just the current rows. With true, an expanded parent is added alone,
    // while a collapsed parent is added with all its non-hidden descendants through addRow.
    if (!doNotCollapseKids) {
      return getItems();
    }

    List result = new ArrayList();

    for (PropertyNode node : (List<PropertyNode>)getItems()) {
      if (node.hasChildren()) {
        if (node.isExpanded()) {
          result.add(node);
        } else {
          addRow(result, (T)node);
        }
      } else {
        result.add(node);
      }
    }

    return result;
  }

  @SuppressWarnings("unchecked")
  private void addRow(List<T> result, T node) {
    // The node itself is always added; only its descendants pass through accepts, in depth-first
    // order.
    result.add(node);

    if (!node.hasChildren()) {
      return;
    }

    for (int i = 0; i < node.getChildCount(); i++) {
      PropertyNode item = (PropertyNode)node.getChild(i);
      if (!accepts((T)item)) {
        addRow(result, (T)item);
      }
    }
  }

  public List<T> getOriginalProperties() {
    return originalProperties;
  }

  @SuppressWarnings("unchecked")
  public List<T> getFlatOriginalProperties(boolean unwrap) {
    if (!unwrap) {
      return getOriginalProperties();
    }

    // Top-level originals are always included, even hidden ones, followed by their non-hidden
    // descendants.
    List<T> result = new ArrayList<T>();
    for (T node : getOriginalProperties()) {
      addRow(result, node);
    }
    return result;
  }

  /** Builds the rows again from the original properties. */
  @Override
  public void resetRows() {
    refreshModel();
  }

  /**
   * Rebuilds the rows from the original properties.
   */
  public void refreshModel() {
    expandAll();
  }

  @SuppressWarnings("unchecked")
  @Override
  public void setRootChildren(List children) {
    // Replaces originalProperties with a new list of the given children, each cast to
    // PropertyNode; these nodes are not attached by attachAll.
    originalProperties = new ArrayList<T>();
    for (Object o : children) {
      originalProperties.add((T)(PropertyNode)o);
    }
    refreshModel();
  }

  @Override
  public void expandAll() {
    // Rebuilds the rows rather than changing expansion; a null list means nothing is set yet, so
    // no rows are built.
    List<T> props = getOriginalProperties();

    if (props != null) {
      // Calls the base version directly, since this class's setRootChildren would overwrite
      // originalProperties and call back into refreshModel without end.
      super.setRootChildren(buildList(props));
    }
  }

  @Override
  public void setValueAt(Object aValue, int row, int columnIndex) {
    // Only the value column (1) of an editable node is written, and only when the value really
    // changed.
    PropertyNode node = this.getItemAt(row);
    // null item
    if (node == null) {
      return;
    }

    if (columnIndex != 1) {
      return;
    }

    if (!node.isEditable()) {
      return;
    }

    Object oldValue = node.getValue();
    if (valuesEqual(aValue, oldValue)) {
      return;
    }

    node.setValue(aValue);
    // Listeners receive the node's full name as the property name.
    notifyChange(node.getFullName(), oldValue, aValue);
    fireTableCellUpdated(row, columnIndex);

    // Each PropertyNode ancestor's row index is looked up, and when it has a row its cell in the
    // same column is refreshed, so parent rows that show derived values update.
    ParentNode nd = node.getParent();
    while (nd != null) {
      if (nd instanceof PropertyNode) {
        int removed = removeNode((T)((PropertyNode)nd));
        if (removed != -1) {
          fireTableCellUpdated(removed, columnIndex);
        }
      }
      nd = nd.getParentNode();
    }

    // Names are resolved with findItemByName, so only dependents that are current non-ValueNode
    // rows get refreshed.
    List childNames = node.getDependentNames();
    if (childNames == null) {
      return;
    }

    for (Iterator it = childNames.iterator(); it.hasNext(); ) {
      String name = (String)it.next();
      PropertyNode item = findItemByName(name);
      if (item != null) {
        int removed = removeNode((T)item);
        if (removed != -1) {
          fireTableCellUpdated(removed, columnIndex);
        }
      }
    }
  }

  protected boolean valuesEqual(Object v1, Object v2) {
    // Kept overridable so subclasses can change what counts as an unchanged value in setValueAt.
    return ComponentUtils.areEqual(v2, v1);
  }

  @Override
  public boolean isCellEditable(int row, int columnIndex) {
    // Column 0 (names) is never editable; other columns follow the node's editable flag.
    if (columnIndex != 0) {
      PropertyNode node = this.getItemAt(row);
      if (node == null) {
        return false;
      }

      return node.isEditable();
    }

    return false;
  }

  @Override
  public String getColumnName(int column) {
    if (column == 0) {
      // Both headers come from the resource bundle for the default locale; any column other than 0
      // gets the value header.
      return GridResources.getBundle(Locale.getDefault()).getString("Table.name");
    }

    return GridResources.getBundle(Locale.getDefault()).getString("Table.value");
  }

  @Override
  public int getColumnCount() {
    return 2;
  }

  public T getItemAt(int i) {
    return (T)getNodeAt(i);
  }

  public int removeNode(T node) {
    // Changes nothing in the rows; it returns the node's row index from indexOfRow, and setValueAt
    // treats -1 as a node that is not shown.
    int index = indexOfRow(node);
    return index;
  }

  /**
   * Returns the PropertyNode with specified name, null if none found
   *
   * @deprecated Use findItemByName method
   */
  @Deprecated
  public T getItemByName(String name) {
    return findItemByName(name);
  }

  /**
   * Returns the PropertyNode with specified name, null if none found or name is empty, blank or null
   */
  public T findItemByName(String name) {
    // Searches only the current rows, skips ValueNode rows, and compares full names, returning the
    // first match.
    if (getRows() == null) {
      return null;
    }

    if (name == null) {
      return null;
    }

    if (name.trim().length() == 0) {
      return null;
    }

    for (int i = 0; i < getRows().size(); i++) {
      PropertyNode n = (PropertyNode)getRows().get(i);

      if (n instanceof ValueNode) {
        continue;
      }

      if (name.equals(n.getFullName())) {
        return (T)n;
      }
    }

    return null;
  }

  /**
   * Same like getItemByName with difference it also search categorized items.
   *
   * @param name
   *          Name of node to search for.
   *
   * @return The node or null if nothing is found
   */
  @SuppressWarnings("unchecked")
  public T findFlatItemByName(String name) {
    if (name == null) {
      return null;
    }

    if (name.trim().length() == 0) {
      return null;
    }

    // Unlike findItemByName, this also finds nodes inside collapsed or categorized branches,
    // because it searches the flattened originals and not the current rows.
    List<T> nodes = getFlatOriginalProperties(true);

    for (T n : nodes) {
      if (name.equals(n.getFullName())) {
        return n;
      }
    }

    return null;
  }

  @Override
  public CellRenderer getCellMeta(int rowIndex, int columnIndex) {
    // Only the value column has a node-specific renderer; other columns and missing rows return
    // null.
    if (columnIndex == 1) {
      PropertyNode node = getItemAt(rowIndex);

      if (node == null) {
        return null;
      }

      return node.getRendererAt(columnIndex);
    }

    return null;
  }

  @Override
  public EditorContext getCellType(int rowIndex, int columnIndex) {
    // As with the renderer, the editor comes from the node only for column 1.
    if (columnIndex == 1) {
      PropertyNode node = getItemAt(rowIndex);

      if (node == null) {
        return null;
      }

      return node.getEditorAt(columnIndex);
    }

    return null;
  }

  @Override
  public Class<?> getCellClass(int row, int column) {
    // Column 1 reports the node's value type; other columns return null.
    if (column == 1) {
      PropertyNode node = getItemAt(row);

      if (node == null) {
        return null;
      }

      return node.getType();
    }

    return null;
  }

  // ----------------------------------------- row visibility
  @Override
  public boolean isRowVisible2(int row) {
    // True only for category rows; a missing row gives false.
    PropertyNode node = getItemAt(row);

    if (node == null) {
      return false;
    }

    return node.isCategoryRow();
  }

  // ----------------------------------------- change listener wrapping
  private PropertyChangeSupport changeSupport;

  /**
   * The support object is created on the first registration; a null listener is ignored.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }

    if (changeSupport == null) {
      changeSupport = new PropertyChangeSupport(this);
    }

    changeSupport.addPropertyChangeListener(listener);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }

    if (changeSupport == null) {
      return;
    }

    changeSupport.removePropertyChangeListener(listener);
  }

  public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
    // Without support yet, an empty array is returned rather than null.
    if (changeSupport == null) {
      return new PropertyChangeListener[]{};
    }

    return changeSupport.getPropertyChangeListeners();
  }

  public synchronized void addPropertyChangeListener(String propName, PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }

    if (changeSupport == null) {
      changeSupport = new PropertyChangeSupport(this);
    }

    changeSupport.addPropertyChangeListener(propName, listener);
  }

  public synchronized void removePropertyChangeListener(String propName, PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }

    if (changeSupport == null) {
      return;
    }

    changeSupport.removePropertyChangeListener(propName, listener);
  }

  public synchronized PropertyChangeListener[] getPropertyChangeListeners(String propName) {
    if (changeSupport == null) {
      return new PropertyChangeListener[]{};
    }

    return changeSupport.getPropertyChangeListeners(propName);
  }

  /**
   * Does nothing until a listener has been added; PropertyChangeSupport itself skips the event
   * when the old and new values are equal and not null.
   */
  protected synchronized void notifyChange(String propName, Object oldValue, Object newValue) {
    if (changeSupport == null) {
      return;
    }

    changeSupport.firePropertyChange(propName, oldValue, newValue);
  }

  /**
   * Boolean form of notifyChange, passing the primitives straight to PropertyChangeSupport.
   */
  protected void notifyChange(String propName, boolean oldValue, boolean newValue) {
    if (changeSupport == null) {
      return;
    }

    changeSupport.firePropertyChange(propName, oldValue, newValue);
  }

  protected void notifyChange(String propName, int oldValue, int newValue) {
    if (changeSupport == null) {
      return;
    }

    changeSupport.firePropertyChange(propName, oldValue, newValue);
  }

  protected boolean flat = false;

  public boolean isFlat() {
    return flat;
  }

  @Deprecated
  public void setFlat(final boolean flat) {
    this.flat = flat;
  }

  private String miscName;

  public String getMiscName() {
    // Without an explicit name, the misc category label comes from the resource bundle for the
    // default locale.
    if (miscName == null) {
      return GridResources.getBundle(Locale.getDefault()).getString("Table.misc");
    }

    return miscName;
  }

  public void setMiscName(String miscName) {
    this.miscName = miscName;
  }

  /**
   * Moves every top-level original property from oldName to name, renames and re-keys the existing
   * category node when it is a ValueNode, then rebuilds. With any other node type a new category
   * is made for name, and the old one, left with no children, is removed during the build.
   */
  public void renameItem(String oldName, String name) {
    PropertyNode node = null;
    for (int i = 0; i < getOriginalProperties().size(); i++) {
      PropertyNode p = (PropertyNode)getOriginalProperties().get(i);
      if (oldName.equals(p.getCategory())) {
        p.setCategory(name);
      }
    }

    node = itemsByName.get(oldName);

    if (node instanceof ValueNode) {
      node.setName(name);

      itemsByName.remove(oldName);
      itemsByName.put(name, node);
    }

    refreshModel();
  }

  @SuppressWarnings("unchecked")
  public void setItemNames(String[] itemNames) {
    items = new ArrayList<T>();
    itemsByName = new HashMap<String, PropertyNode>();

    for (String name : itemNames) {
      PropertyNode item = createItem(name);
      items.add((T)item);
      itemsByName.put(name, item);
    }
  }

  public PropertyNode[] getItemsArray() {
    // Returns the category nodes as an array, or an empty array before any category has been
    // created.
    if (items == null) {
      return new PropertyNode[]{};
    }

    return items.toArray(new PropertyNode[items.size()]);
  }

  private int sortDirection = 0; // no sorting

  /**
   * Maps category name (or the misc name) to its category node; kept in step with items.
   */
  private HashMap<String, PropertyNode> itemsByName;

  public int getSortDirection() {
    return sortDirection;
  }

  /**
   * 1 - ascending, -1 - descending, 0 - no sorting; larger values are clamped to 1 and -1
   *
   * @param direction
   */
  public void setSortDirection(int direction) {
    // Values outside -1..1 are clamped, for example 5 becomes 1 and -3 becomes -1.
    if (direction > 1) {
      direction = 1;
    } else if (direction < -1) {
      direction = -1;
    }

    if (sortDirection == direction) {
      return;
    }

    sortDirection = direction;

    // Only the categorized view uses sort direction, so in other orders the new value is stored
    // without a rebuild.
    if (order != 0) {
      return;
    }

    refreshModel();
  }

  public boolean getShowEmpty() {
    return showEmpty;
  }

  public void setShowEmpty(boolean showEmpty) {
    // Rebuilds right away so hidden or shown empty nodes appear or disappear.
    this.showEmpty = showEmpty;
    refreshModel();
  }

  @Override
  public CellSpan getCellAt(int row, int col) {
    PropertyNode node = this.getItemAt(row);

    if (node == null) {
      return null;
    }

    // A category row gets a span that starts at column 0 and reaches over getColumnCount()
    // columns, so its title can cover both columns; other rows get null.
    if (node.isCategoryRow()) {
      return new CellSpan(row, 0, 1, getColumnCount());
    }

    return null;
  }

  @Override
  public boolean isEmpty2() {
    return true;
  }

  public void insertRowAt(int index, T row, boolean fire) {
    // Rows are rebuilt from originalProperties on every refresh, so direct row insertions and
    // removals are refused; change that list and refresh instead.
    throw new IllegalStateException("Do not call addRow method on PropertyTableModel "
                                    + "because PropertyTableModel having its own way to " + "manage the data. "
                                    + "You can call getOriginalProperties to get original " + "property list and add a new property to it, "
                                    + "then call refresh() method to reload the table model.");
  }

  public void insertChildren(T node, int index, List<? extends T> rows) {
    throw new IllegalStateException("Do not call addRows method on PropertyTableModel "
                                    + "because PropertyTableModel having its own way to " + "manage the data. "
                                    + "You can call getOriginalProperties to get original " + "property list and add new properties to it, "
                                    + "then call refresh() method to reload the table model.");
  }

  @Override
  public void insertRowsAt(int index, List rows, boolean fire) {
    throw new IllegalStateException("Do not call addRows method on PropertyTableModel "
                                    + "because PropertyTableModel having its own way to " + "manage the data. "
                                    + "You can call getOriginalProperties to get original " + "property list and add new properties to it, "
                                    + "then call refresh() method to reload the table model.");
  }

  @Override
  public void removeRow(int index) {
    throw new IllegalStateException("Do not call removeRow method on PropertyTableModel "
                                    + "because PropertyTableModel having its own way to " + "manage the data. "
                                    + "You can call getOriginalProperties to get original " + "property list and remove property from it, "
                                    + "then call refresh() method to reload the table model.");
  }

  // -- property event handling
  public void registerTo(Object obj) throws Exception {
    // Looks up a public addPropertyChangeListener(PropertyChangeListener) on the object's class
    // and registers this model; a missing method surfaces as a NoSuchMethodException.
    Class clazz = obj.getClass();
    Method m = clazz.getMethod("addPropertyChangeListener", new Class[] { PropertyChangeListener.class });
    m.invoke(obj, this);
  }

  public void unregisterFrom(Object obj) throws Exception {
    Class clazz = obj.getClass();
    // Mirrors registerTo with removePropertyChangeListener.
    Method m = clazz.getMethod("removePropertyChangeListener", new Class[] { PropertyChangeListener.class });
    m.invoke(obj, this);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Events from attached nodes reset the name cell (0) or the value cell (1) depending on the
    // property name; other property names are ignored.
    if (evt.getSource() instanceof PropertyNode) {
      PropertyNode node = (PropertyNode)evt.getSource();
      if ("name".equals(evt.getPropertyName())) {
        node.resetCell(0);
      } else if ("value".equals(evt.getPropertyName())) {
        node.resetCell(1);
      }

      return;
    }

    // Events from other sources, such as objects joined through registerTo, reset the value cell
    // of the first top-level original property whose name equals the event's property name.
    for (T it : getOriginalProperties()) {
      if (it instanceof PropertyNode) {
        PropertyNode p = (PropertyNode)it;
        if (p.getName().equals(evt.getPropertyName())) {
          p.resetCell(1);
          break;
        }
      }
    }
  }

  @Override
  public Map<Object, Boolean> getRowStates() {
    // Records the expanded flag of every collected node, keyed by full name.
    Map result = new HashMap();
    for (PropertyNode node : collectItems(true)) {
      result.put(node.getFullName(), node.isExpanded());
    }
    return result;
  }

  @Override
  public void setRowStates(Map m) {
    // Nodes with no entry in the map keep their current state; expandAll then rebuilds the rows.
    for (PropertyNode node : collectItems(true)) {
      Boolean b = (Boolean)m.get(node.getFullName());
      if (b != null) {
        node.setExpanded(b.booleanValue());
      }
    }
    expandAll();
  }

  @Override
  public int combine(int i, int col) {
    // Only the value column takes a combine mode from the node; everything else gets 0.
    if (col == 1) {
      PropertyNode item = getItemAt(i);
      if (item != null) {
        return item.getCombineMode();
      }
    }
    return 0;
  }

  @Override
  public void insertChildren(TableRow node, int index, List rows) {
    // Casts to the typed overload, which always throws.
    insertChildren((T)(PropertyNode)node, index, rows);
  }

  @Override
  public void insertRowAt(int index, TableRow row, boolean fire) {
    // Casts to the typed overload, which always throws.
    insertRowAt(index, (T)(PropertyNode)row, fire);
  }

  @Override
  protected boolean shouldDescend(TableRow row) {
    // Returns true for exactly the nodes filterItem marks as hidden.
    return filterItem((T)(PropertyNode)row);
  }
}
