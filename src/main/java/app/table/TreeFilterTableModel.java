/*
 * Filters rows of a tree-shaped table so that a node's result also depends on its ancestors, its
 * children and the hidden descendants of collapsed branches, and lists the distinct values of a
 * column for a filter chooser. Each pass starts in beforeFilter, which clears the per-pass caches
 * that sortRows and the match methods then fill: child and ancestor row sets, descendant adapters
 * and failing-node sets per row, and memoized match results. sortRows widens a row list with
 * child, ancestor and collapsed-branch rows, while matchesFilters and matchesWithAncestors test a
 * node together with its relatives through matchesCached. matchesFilterList and
 * computeRowVisibility record per-node visibility, which collectChildNodes in a model stacked
 * above reads through getVisibilityByNode. updateRows and shiftRows drop cached rows before the
 * superclass handles them.
 */
package app.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import app.matcher.Filter2;

/**
 * Table model decorator over another TableModel that adds tree-aware filtering and also exposes
 * the wrapped tree's nodes through NodeTree, mapping row indexes between its own rows and the
 * tree's rows.
 */
public class TreeFilterTableModel<T extends TableRow> extends
    FilterableTableModel2 implements NodeTree<T>
{
  private static final long serialVersionUID6 = 7749851797462584730L;
  /**
   * Returned by isSortEnabled and set by applyFilterState; when true, matchesFilters tries each
   * filter alone, sortRows adds child rows, matchesWithAncestors checks ancestors and
   * matchesCached marks children of rejected parents as failing.
   */
  private boolean filterEnabled = true;
  /**
   * Returned by getDescendantsEnabled and set by setSortEnabled; gates the collapsed-branch and
   * ancestor passes in sortRows, the child check in matchesWithAncestors and the ancestor fill in
   * computeRowVisibility.
   */
  private boolean descendantsEnabled = true;
  /**
   * 127 has the MODE_ROOT, MODE_BRANCH and MODE_LEAF bits set and MODE_SKIP clear; the constructor
   * replaces it through ensureColumnListeners except when a RowModel is missing while
   * Settings.guard is 0.
   */
  private int defaultMode = 127;
  /**
   * Per-column mode overrides read by getRowMode; an entry of -1 means the column uses the default
   * mode. setRowMode sizes the array to the source model's column count.
   */
  private int[] rowModes;
  /**
   * Node to visible flag, filled by matchesFilterList and computeRowVisibility. It is null until
   * the first matchesFilterList call after applyFilters drops it, so readers must allow null.
   */
  private Map<TableRow,Boolean> visibilityByNode;
  /**
   * Bit flags combined into a column mode; shouldShowNode tests the ROOT, BRANCH and LEAF bits,
   * and sortByColumn tests SKIP.
   */
  public static final int MODE_ROOT = 1;
  public static final int MODE_BRANCH = 2;
  public static final int MODE_LEAF = 4;
  public static final int MODE_SKIP = 128;
  public static final int MODE_ALL2 = 255;
  /**
   * Keys of 0 or more hold a row's child rows; negative keys -1 - row hold that row's ancestor
   * rows. Row 0 maps to -1 and row 3 to -4, so the two kinds never share a key.
   */
  private Map<Integer,Set<Integer>> childRowsByRow;
  /**
   * Row of a collapsed branch to adapters over its descendants, built by collectChildNodes and
   * kept for the pass.
   */
  private Map<Integer,List<ColumnValueAdapter>> nodesByRow;
  /**
   * Row to one set per sortRows call in the pass, each holding the descendant nodes that failed
   * that call's filter; computeRowVisibility combines them.
   */
  private Map<Integer,List<Set<TableRow>>> levelSetsByRow;
  /**
   * Filter results keyed by node or value and the filters tried, cleared in beforeFilter so every
   * filter pass starts fresh.
   */
  private final Map<Object,Boolean> resultCache = new HashMap<>();
  
  /**
   * When Settings.guard is 0, filter depth 1 turns on the row caches used by beforeFilter and
   * invalidateRows, and the default mode becomes MODE_BRANCH only if a RowModel sits in the
   * wrapped chain; otherwise the default mode becomes MODE_ROOT.
   */
  public TreeFilterTableModel(TableModel model)
  {
    super(model);
    
    if (Settings.guard == 0)
    {
      setFilterDepth(1);
      
      if (ModelUtil.findModel(model, RowModel.class) != null)
      {
        ensureColumnListeners(MODE_BRANCH);
      }
    }
    else
    {
      ensureColumnListeners(MODE_ROOT);
    }
  }

  /**
   * Returns the flag that applyFilterState sets; sortRows, matchesFilters, matchesWithAncestors
   * and matchesCached all branch on it.
   */
  public boolean isSortEnabled()
  {
    return filterEnabled;
  }

  public void applyFilterState(boolean enabled)
  {
    this.filterEnabled = enabled;
  }

  public boolean getDescendantsEnabled()
  {
    return descendantsEnabled;
  }

  /**
   * Sets the flag that getDescendantsEnabled returns.
   */
  public void setSortEnabled(boolean enabled)
  {
    this.descendantsEnabled = enabled;
  }

  /**
   * The visibility map is dropped before each pass so matchesFilterList rebuilds it from the new
   * results; with guard 0 and isEnabled() true, no pass runs and the old map is kept.
   */
  @Override
  protected void applyFilters(boolean force)
  {
    int guard = Settings.guard;

    if (guard == 0)
    {
      if (isEnabled())
      {
        return;
      }
      
      if (visibilityByNode != null)
      {
        visibilityByNode.clear();
      }
      
      // Set to null rather than only cleared, so matchesFilterList creates a fresh map lazily on
      // its first call.
      visibilityByNode = null;
    }
    
    super.applyFilters(force);
  }
  
  @Override
  protected void beforeFilter()
  {
    int guard = Settings.guard;
    
    // Every pass gets an empty result cache, whatever the guard or depth.
    super.beforeFilter();
    
    resultCache.clear();
    
    if (guard == 0)
    {
      if (getFilterDepth() == 1)
      {
        // Each map is created once and cleared on later passes; sortRows and onRowsFiltered read
        // these maps without null checks, so a depth-1 beforeFilter must run before them.
        if (childRowsByRow == null)
        {
          childRowsByRow = new HashMap<>();
        }
        else
        {
          childRowsByRow.clear();
        }
        
        if (nodesByRow == null)
        {
          nodesByRow = new HashMap<>();
        }
        else
        {
          nodesByRow.clear();
        }
        
        if (levelSetsByRow == null)
        {
          levelSetsByRow = new HashMap<>();
        }
        else
        {
          levelSetsByRow.clear();
        }

        // Visibility is only kept for a compound event or when there is no last event.
        if (lastEvent == null)
        {
          return;
        }
        else if (lastEvent instanceof CompoundTableModelEvent)
        {
          return;
        }
        else if (visibilityByNode == null)
        {
          return;
        }
        
        visibilityByNode.clear();
        
        return;
      }
    }
  }

  /**
   * Drops cache entries for rows firstRow through lastRow inclusive, under both the child key and
   * the ancestor key; firstRow 2 and lastRow 4 removes keys 2, 3, 4 and -3, -4, -5. Does nothing
   * unless filter depth is 1.
   */
  void invalidateRows(int firstRow, int lastRow)
  {
    if (getFilterDepth() != 1)
    {
      return;
    }
    
    for (int row = firstRow; row <= lastRow; row++)
    {
      if (childRowsByRow != null)
      {
        childRowsByRow.remove(row);
        childRowsByRow.remove(-1 - row);
      }

      if (nodesByRow != null)
      {
        nodesByRow.remove(row);
      }

      if (levelSetsByRow != null)
      {
        levelSetsByRow.remove(row);
      }

      boolean cached = (childRowsByRow != null && !childRowsByRow.isEmpty())
          || (nodesByRow != null && !nodesByRow.isEmpty());

      // Stop once every row cache is empty.
      if (!cached && (levelSetsByRow == null || levelSetsByRow.isEmpty()))
      {
        break;
      }

      // While any row cache still holds entries, visibility recorded in earlier passes is dropped
      // as a whole rather than per row.
      visibilityByNode.clear();
    }
  }

  /**
   * Ignores the object and, through refreshFor, runs only the superclass's beforeFilter.
   */
  @Deprecated
  protected void invalidateObject(Object object)
  {
    refreshFor(object, false);
  }

  /**
   * Neither argument is used; this class's own beforeFilter steps, which clear the caches, are
   * skipped.
   */
  @Deprecated
  protected void refreshFor(Object ignored, boolean tableChanged)
  {
    super.beforeFilter();
  }
  
  /**
   * Cached entries for the changed range are removed before the superclass sees the update.
   */
  @Override
  protected void updateRows(int firstRow, int lastRow)
  {
    invalidateRows(firstRow, lastRow);
    
    super.updateRows(firstRow, lastRow);
  }
  
  /**
   * A shift with direction -1 always drops the range's cache entries; any other direction drops
   * them only when passesFilters(direction) is true.
   */
  @Override
  protected void shiftRows(int direction, int firstRow, int lastRow)
  {
    if (direction == -1)
    {
      invalidateRows(firstRow, lastRow);

      super.shiftRows(direction, firstRow, lastRow);
      
      return;
    }
    
    if (passesFilters(direction))
    {
      invalidateRows(firstRow, lastRow);
    }

    super.shiftRows(direction, firstRow, lastRow);
  }

  /**
   * Falls back to the superclass unless a HierarchicalTableModel with data sits in the chain.
   * Otherwise it widens the input rows with each row's child rows, rows of collapsed branches
   * whose hidden descendants fail the filter, and ancestor rows, and returns them ascending with
   * no duplicates. Rows added for collapsed branches are appended to the caller's list too, so the
   * ancestor pass covers them.
   */
  @Override
  List<Integer> sortRows(List<Integer> rows, Filter2 filter, int columnIndex)
  {
    TableModel model = ModelUtil.findModel(this, HierarchicalTableModel.class);
    
    if (!(model instanceof HierarchicalTableModel))
    {
      return super.sortRows(rows, filter, columnIndex);
    }
    
    if (model instanceof AbstractRowList && !((AbstractRowList)model).hasData())
    {
      return super.sortRows(rows, filter, columnIndex);
    }

    Set<Integer> sortRows = new HashSet<>();
    
    sortRows.addAll(rows);
    
    if (isSortEnabled())
    {
      for (Integer row : rows)
      {
        // A cached set, empty or not, means the row's children were worked out earlier in this
        // pass.
        Set<Integer> childRows = childRowsByRow.get(row);
        
        if (childRows != null)
        {
          sortRows.addAll(childRows);
          continue;
        }

        TableRow row2 = TreeTableRows.nodeAt(this.model, row);
        childRows = new HashSet<>();
          
        if (row2 instanceof ParentNode && ((ParentNode)row2).hasChildren())
        {
          // Children are taken as the rows directly after the parent: row 5 with 3 visible
          // children gives visibleChildren 2, and the loop adds rows 8, 7 and 6.
          int visibleChildren = TreeTableRows.countVisibleChildren(this.model, row2,
              false, false) - 1;
          
          for (int i = visibleChildren; i >= 0; i--)
          {
            childRows.add(row + i + 1);
          }
        }

        // Empty sets are cached as well, so a leaf is not looked up again until the caches are
        // cleared.
        childRowsByRow.put(row, childRows);
        sortRows.addAll(childRows);
      }
    }
    
    if (getDescendantsEnabled())
    {
      // Scans every row of the hierarchical model from the last row down, skipping rows already in
      // the result.
      for (int i = model.getRowCount() - 1; i >= 0; i--)
      {
        if (sortRows.contains(i))
        {
          continue;
        }

        // Adapters are built only for a parent that has children but none visible, that is a
        // collapsed branch; other rows get no entry and are checked again on the next call.
        List<ColumnValueAdapter> loopAdapters = nodesByRow.get(i);

        if (loopAdapters == null)
        {
          TableRow row2 = TreeTableRows.nodeAt(this.model, i);

          if (row2 instanceof ParentNode && ((ParentNode)row2).hasChildren()
              && !TreeTableRows.hasVisibleChildren(model, row2, false, false))
          {
            loopAdapters = collectChildNodes((ParentNode)row2);

            nodesByRow.put(i, loopAdapters);
          }
        }

        if (loopAdapters == null || loopAdapters.size() <= 0)
        {
          continue;
        }

        // Each call appends one set per collapsed row, so after three filters are tried a row's
        // list holds three sets in call order.
        List<Set<TableRow>> levelSets = levelSetsByRow.get(i);

        if (levelSets == null)
        {
          levelSets = new ArrayList<>();
          levelSetsByRow.put(i, levelSets);
        }

        Set<TableRow> levelSet = new HashSet<>();

        for (ColumnValueAdapter valueAdapter : loopAdapters)
        {
          if (!matchesFilter(this.model, valueAdapter, filter, columnIndex))
          {
            // The row is added once, on its first failing descendant; later failures only grow the
            // set.
            if (levelSet.size() == 0)
            {
              sortRows.add(i);
              rows.add(i);
            }

            levelSet.add(valueAdapter.getRow());
          }
        }

        levelSets.add(levelSet);
      }
    
      // Iterates the list after the collapsed-branch rows were appended, so their ancestors are
      // included too.
      for (Integer row : rows)
      {
        // Ancestor rows are cached under the key -1 - row.
        Set<Integer> parentRows = childRowsByRow.get(-1 - row);
        
        if (parentRows != null)
        {
          sortRows.addAll(parentRows);
          continue;
        }
        
        TableRow node2 = TreeTableRows.nodeAt(this.model, row);
        parentRows = ancestorRows(this.model, node2);
        childRowsByRow.put(-1 - row, parentRows);
        sortRows.addAll(parentRows);
      }
    }
    
    // The set collects rows from all passes without duplicates; sorting gives the caller ascending
    // indexes.
    List<Integer> sortedRows = new ArrayList<>();
    sortedRows.addAll(sortRows);
    Collections.sort(sortedRows);
    
    return sortedRows;
  }

  /**
   * Runs the superclass test, then for a ColumnValueAdapter that passes, runs the model's own
   * filter lists again; if they also match and descendants are enabled, computeRowVisibility
   * decides the result. The parameter named columnIndex is the row whose node gets the result
   * recorded.
   */
  @Override
  boolean matchesFilterList(IndexedValueSource value, int columnIndex,
      List<Filter2> specialFilters)
  {
    if (visibilityByNode == null)
    {
      visibilityByNode = new HashMap<>();
    }
    
    boolean tableVisible = super.matchesFilterList(value, columnIndex, specialFilters);
    
    TableModel model;
    
    if (!tableVisible)
    {
      model = getSourceModel();
    }
    else if (!(value instanceof ColumnValueAdapter))
    {
      model = getSourceModel();
    }
    else
    {
      // Passes the model's defaultFilters and extraFilters in the first two filter-list slots of
      // matchesFilters, followed by columnFilters.
      boolean filtered = super.matchesFilters(value, columnIndex, defaultFilters,
          extraFilters, columnFilters);
      
      if (filtered && getDescendantsEnabled())
      {
        tableVisible = computeRowVisibility(columnIndex);
      }
      
      model = getSourceModel();
    }
    
    // Rows with no node are returned without an entry in the visibility map.
    TableRow row = TreeTableRows.nodeAt(model, columnIndex);
    
    if (row != null)
    {
      visibilityByNode.put(row, tableVisible);
    }
    
    return tableVisible;
  }

  /**
   * After the superclass records the filtered rows, every collapsed branch cached in this pass has
   * its descendants' visibility recomputed, so the map covers nodes that have no row of their own.
   */
  @Override
  void onRowsFiltered(List<Integer> rows)
  {
    super.onRowsFiltered(rows);
    
    for (Integer row : nodesByRow.keySet())
    {
      computeRowVisibility(row.intValue());
    }
  }

  /**
   * Returns true unless the row's node is a collapsed parent with cached descendants and level
   * sets. In that case it combines the level sets, optionally adds intermediate ancestors, records
   * each cached descendant's membership in the combined set, and returns true if that set is not
   * empty.
   */
  private boolean computeRowVisibility(int row)
  {
    TableModel model = ModelUtil.findModel(this, HierarchicalTableModel.class);
    
    if (!(model instanceof HierarchicalTableModel))
    {
      return true;
    }
    
    if (model instanceof AbstractRowList && !((AbstractRowList)model).hasData())
    {
      return true;
    }
    
    HierarchicalTableModel model2 = (HierarchicalTableModel)model;
    // The row is mapped from this model's rows into the hierarchical model before the node lookup.
    TableRow nodes = model2.getNodeAt(ModelUtil.toBaseRowOfModel(this.model, row, model));
    boolean visible = true;
    
    if (nodes instanceof ParentNode && !((ParentNode)nodes).isExpanded())
    {
      List<ColumnValueAdapter> loopAdapters = nodesByRow.get(row);

      if (loopAdapters != null && loopAdapters.size() > 0)
      {
        List<Set<TableRow>> levelSets = levelSetsByRow.get(row);

        if (levelSets != null)
        {
          Set<TableRow> outerRowSet = new HashSet<>();

          if (levelSets.size() > 1 && isReorderable())
          {
            // Keep only the nodes that every later level also holds.
            for (TableRow row2 : levelSets.get(0))
            {
              // With sets {a, b}, {b, c} and {b}: for a, the search stops at the last set and a is
              // left out; for b, it walks down to index 0 and b is kept, giving {b}.
              int levelSet2 = levelSets.size() - 1;

              while (levelSet2 >= 1 && levelSets.get(levelSet2).contains(row2))
              {
                levelSet2--;
              }

              if (levelSet2 < 1)
              {
                outerRowSet.add(row2);
              }
            }
          }
          else
          {
            // With one set, or when isReorderable() is false, the combined set is the union of all
            // level sets.
            for (Set<TableRow> levelSet2 : levelSets)
            {
              outerRowSet.addAll(levelSet2);
            }
          }

          if (getDescendantsEnabled())
          {
            Set<TableRow> descendants = new HashSet<TableRow>();

            for (TableRow node2 : outerRowSet)
            {
              Object node = node2.getParentNode();

              // Walks up from each node toward the collapsed branch node, adding the ancestors in
              // between; it stops at the branch node, at a parent that is not a TableRow, or at a
              // node already in either set, so shared ancestors are walked once.
              while (node != nodes)
              {
                if (!(node instanceof TableRow))
                {
                  break;
                }

                TableRow parentRow = (TableRow)node;

                if (outerRowSet.contains(parentRow))
                {
                  break;
                }

                if (descendants.contains(parentRow))
                {
                  break;
                }

                descendants.add(parentRow);

                node = ((ParentNode)node).getParentNode();
              }
            }

            // The added ancestors are merged only after the loop, so the set being iterated does
            // not change during it.
            outerRowSet.addAll(descendants);
          }

          visible = outerRowSet.size() > 0;

          List<ColumnValueAdapter> columnValues = nodesByRow.get(row);

          if (columnValues != null)
          {
            for (ColumnValueAdapter columnValue : columnValues)
            {
              TableRow loopRow = columnValue.getRow();
              // Each cached descendant gets true or false here, replacing any value
              // matchesFilterList recorded for it.
              visibilityByNode.put(loopRow, outerRowSet.contains(loopRow));
            }
          }
        }
      }
    }
    
    return visible;
  }
  
  /**
   * Returns the rows, in this model's row space, of every ancestor of the node below the root.
   * CellCacheModel layers are unwrapped first; a null node, a model without NodeTree, a missing
   * parent or a parent that is the root yields an empty set. For a node under root, A, B the
   * result is {row(B), row(A)}, because A's own set is empty.
   */
  private Set<Integer> ancestorRows(TableModel model, TableRow row)
  {
    if (row == null)
    {
      return new HashSet<Integer>();
    }
    
    if (model instanceof CellCacheModel)
    {
      return ancestorRows(((CellCacheModel)model).getSourceModel(), row);
    }
    else if (!(model instanceof NodeTree))
    {
      return new HashSet<Integer>();
    }
    
    TableRow parentRow = (TableRow)row.getParentNode();
    Set<Integer> parentRows = new HashSet<Integer>();
    
    if (parentRow == null)
    {
      return parentRows;
    }
    
    if (parentRow != ((NodeTree<?>)model).getRoot())
    {
      int parentSourceRowIndex = ModelUtil.toRowOfModel(this.model, model,
          ((NodeTree)model).indexOfNode(parentRow));
      // Each parent's ancestor set is memoized under -1 - parentRow, so siblings and deeper nodes
      // reuse it instead of recursing again.
      Set<Integer> levelParentRows = childRowsByRow.get(-1 - parentSourceRowIndex);

      if (levelParentRows == null)
      {
        levelParentRows = ancestorRows(model, parentRow);
        childRowsByRow.put(-1 - parentSourceRowIndex, levelParentRows);
      }
  
      parentRows.add(parentSourceRowIndex);
      parentRows.addAll(levelParentRows);
    }
    
    return parentRows;
  }

  /**
   * Finds the first NodeTree below the wrapped model, maps the row from this model into it and
   * returns that tree's node, or null when no NodeTree exists.
   */
  @Override
  public TableRow getNodeAt(int rowIndex)
  {
    TableModel model = ModelUtil.findModel(this.model, NodeTree.class);
    
    if (!(model instanceof NodeTree))
    {
      return null;
    }
    
    NodeTree<?> nodeTree1 = (NodeTree<?>)model;
    
    rowIndex = ModelUtil.toBaseRowOfModel(this, rowIndex, model);
    
    if (!(model instanceof MappedTableModel))
    {
      return nodeTree1.getNodeAt(rowIndex);
    }
    
    MappedTableModel mapped = (MappedTableModel)model;
    IndexHolder filter = mapped.getIndexHolder();
      
    if (filter == null)
    {
      return nodeTree1.getNodeAt(rowIndex);
    }
        
    // When the mapped model's index holder sits over a NodeTree, the row is translated again
    // through sizeAt before the lookup.
    if (filter.getSourceModel() instanceof NodeTree)
    {
      rowIndex = filter.sizeAt(rowIndex);
    }
    
    return nodeTree1.getNodeAt(rowIndex);
  }

  /**
   * Reverse of getNodeAt: the node's index in the tree, through the index holder's positionAt when
   * present, then through this model's positionAt. Returns -1 when no NodeTree is found.
   */
  @Override
  public int indexOfNode(T node)
  {
    TableModel model = ModelUtil.findModel(this.model, NodeTree.class);
    
    if (!(model instanceof NodeTree))
    {
      return -1;
    }
    
    int numericValue = ((NodeTree)model).indexOfNode(node);
    
    if (model instanceof MappedTableModel)
    {
      MappedTableModel mapped = (MappedTableModel)model;
      IndexHolder filter = mapped.getIndexHolder();
        
      if (filter != null && filter.getSourceModel() instanceof NodeTree)
      {
        numericValue = filter.positionAt(numericValue);
      }
    }

    return positionAt(numericValue);
  }

  /**
   * Root of the first NodeTree below the wrapped model; null when guard is 0 and none is found.
   */
  @Override
  public Object getRoot()
  {
    TableModel model = ModelUtil.findModel(this.model, NodeTree.class);
    
    if (Settings.guard == 0)
    {
      if (!(model instanceof NodeTree))
      {
        return null;
      }
    }
      
    return ((NodeTree<?>)model).getRoot();
  }

  /**
   * Returns rows unchanged unless the model is multi-select, the filter is set, its text is null
   * or empty, and rows is not empty. Column -2 with a Filterable filter or a WildcardFilter is
   * handled here, and every other case goes to the superclass. Both handled cases return the rows
   * whose check failed.
   */
  @Override
  protected List<Integer> filterColumnRows(IndexedValueSource colValues, List<Integer> rows,
      Filter2 filter, int columnIndex)
  {
    if (!isMultiSelect())
    {
      return rows;
    }
    else if (filter == null)
    {
      return rows;
    }
    else if (filter.getText() != null && !filter.getText().isEmpty())
    {
      return rows;
    }
    else if (rows.isEmpty())
    {
      return rows;
    }
    
    HierarchicalTableModel model = (HierarchicalTableModel)ModelUtil.findModel(this, HierarchicalTableModel.class);
    RowModel rowModel = (RowModel)ModelUtil.findModel(this.model, RowModel.class);
    
    if (filter instanceof Filterable && columnIndex == -2 && model != null)
    {
      List<Integer> rowList = new ArrayList<>();
      boolean flag = false;

      // Value sources that are neither adapter type are replaced by a new ColumnValueAdapter per
      // row, built from the hierarchical model's node for that row.
      if (!(colValues instanceof ColumnValueAdapter) && !(colValues instanceof ModelValueAdapter))
      {
        flag = true;
      }

      for (Integer row : rows)
      {
        TableRow node;

        if (flag)
        {
          TableRow rowNode = model.getNodeAt(
              ModelUtil.toBaseRowOfModel(this.model, row, (TableModel)model));
          colValues = new ColumnValueAdapter(rowNode);
        }

        if (colValues instanceof ColumnValueAdapter)
        {
          node = ((ColumnValueAdapter)colValues).getRow();
        }
        else
        {
          node = ((ModelValueAdapter)colValues).getRow(row.intValue());
        }

        // Filterable filters test the node itself rather than a cell value.
        if (!filter.matches(node))
        {
          rowList.add(row);
        }
      }

      return rowList;
    }
    
    if (filter instanceof WildcardFilter && rowModel != null && columnIndex == -2)
    {
      List<Integer> rowList = new ArrayList<Integer>();

      int totalColumns = this.model.getColumnCount();

      for (Integer row : rows)
      {
        boolean matched = true;

        // A row fails as soon as one checked, enabled column's value does not match; the filter is
        // set up for each column and row before the test.
        for (int i = 0; i < totalColumns; i++)
        {
          if (!columnEnabled[i])
          {
            continue;
          }

          ((IndexedTableModel)filter).setModel(colValues);
          ((IndexedTableModel)filter).insertAt(i);
          ((IndexedTableModel)filter).removeAt(row.intValue());

          if (i == 0)
          {
            Set<Integer> selected = ((WildcardFilter)filter).getSelectedIndexes();

            if (selected != null)
            {
              TableRow node = rowModel.getNodeAt(ModelUtil.toBaseRowOfModel(this.model, row, rowModel));
              int printCol;

              if (node instanceof CellList)
              {
                // For a CellList node, column 0 is tested against the selection using the column
                // of its last entry; for other nodes column 0 is mapped to the row model's source.
                printCol = ((CellList)node).getEntryColumn(((CellList)node).size() - 1);
              }
              else
              {
                printCol = ModelUtil.toBaseColumnOfModel(this.model, 0, rowModel.getSourceModel());
              }

              // Columns outside the selection are not checked.
              if (!selected.contains(printCol))
              {
                continue;
              }
            }
          }

          Object valueAt = colValues.valueAt(row.intValue(), i);

          if (!filter.matches(valueAt))
          {
            matched = false;
            break;
          }
        }

        if (!matched)
        {
          rowList.add(row);
        }
      }

      return rowList;
    }
    
    return super.filterColumnRows(colValues, rows, filter, columnIndex);
  }

  /**
   * Collects every descendant of the node breadth-first, then for each TreeFilterTableModel
   * further down the source chain keeps only the nodes that model recorded as visible. A model
   * whose map is null filters nothing, and a missing entry counts as not visible. Returns one
   * ColumnValueAdapter per node kept.
   */
  private List<ColumnValueAdapter> collectChildNodes(ParentNode node)
  {
    List<Object> nodeList = new ArrayList<>();
    List<?> childNodes = node.getChildren();

    if (childNodes == null)
    {
      return new ArrayList<>();
    }

    nodeList.addAll(childNodes);

    // The list grows while it is walked, so each appended child is visited later in the same loop
    // and grandchildren are reached without recursion.
    for (int i = 0; i < nodeList.size(); i++)
    {
      TableRow row = (TableRow)nodeList.get(i);

      if (row instanceof ParentNode)
      {
        List<?> loopChildren = ((ParentNode)row).getChildren();
          
        if (loopChildren == null)
        {
          continue;
        }

        for (Object childNode : loopChildren)
        {
          nodeList.add(childNode);
        }
      }
    }

    TableModel treeTableModel = ModelUtil.findModel(getSourceModel(),
        TreeFilterTableModel.class);

    while (treeTableModel instanceof TreeFilterTableModel)
    {
      TreeFilterTableModel<?> filterModel = (TreeFilterTableModel<?>)treeTableModel;
      Map<TableRow,Boolean> visibilityByNode = filterModel.getVisibilityByNode();

      if (visibilityByNode != null)
      {
        List<Integer> nodeRowIndexes = new ArrayList<>();

        for (int rowIndex = 0; rowIndex < nodeList.size(); rowIndex++)
        {
          Boolean hiddenState = visibilityByNode.get(nodeList.get(rowIndex));

          if (hiddenState == null || !hiddenState)
          {
            nodeRowIndexes.add(rowIndex);
          }
        }

        // Removal goes from the highest index down, so earlier indexes stay valid; with visibility
        // {a: true, b: false} and nodes [a, b, c], indexes 1 and 2 are removed, leaving [a].
        for (int nodeIterator = nodeRowIndexes.size() - 1; nodeIterator >= 0; nodeIterator--)
        {
          // intValue() selects List.remove(int), which removes by position rather than by an equal
          // Integer object.
          nodeList.remove(nodeRowIndexes.get(nodeIterator).intValue());
        }
      }
      
      treeTableModel = ModelUtil.findModel(filterModel.getSourceModel(),
          TreeFilterTableModel.class);
    }

    List<ColumnValueAdapter> childAdapters = new ArrayList<>();

    for (Object childNode : nodeList)
    {
      childAdapters.add(new ColumnValueAdapter((TableRow)childNode));
    }

    return childAdapters;
  }

  /**
   * Tests one descendant against one filter after unwrapping CellCacheModel layers; a model
   * without NodeTree gives false. Column -2 means every enabled column must match, so with no
   * enabled column the result is true.
   */
  private boolean matchesFilter(TableModel model, ColumnValueAdapter valueAdapter, Filter2 filter,
      int columnIndex)
  {
    if (model instanceof CellCacheModel)
    {
      return matchesFilter(((CellCacheModel)model).getSourceModel(), valueAdapter, filter, columnIndex);
    }
    else if (!(model instanceof NodeTree))
    {
      return false;
    }

    int rowIndex = ((NodeTree)model).indexOfNode(valueAdapter.getRow());

    if (columnIndex == -2)
    {
      int columns = this.model.getColumnCount();
      boolean filteredRow = true;
        
      for (int i = 0; i < columns; i++)
      {
        if (!columnEnabled[i])
        {
          continue;
        }
          
        if (filter instanceof IndexedTableModel)
        {
          ((IndexedTableModel)filter).setModel(valueAdapter);
          ((IndexedTableModel)filter).removeAt(rowIndex);
          ((IndexedTableModel)filter).insertAt(i);
        }
          
        Object value;
          
        // Filterable filters get the node itself and other filters get the cell value at the
        // node's tree row and the column.
        if (filter instanceof Filterable)
        {
          value = valueAdapter.getRow();
        }
        else
        {
          value = valueAdapter.valueAt(rowIndex, i);
        }
          
        if (!filter.matches(value))
        {
          filteredRow = false;
          break;
        }
      }
    
      return filteredRow;
    }
    
    if (filter instanceof IndexedTableModel)
    {
      ((IndexedTableModel)filter).setModel(valueAdapter);
      ((IndexedTableModel)filter).removeAt(rowIndex);
      ((IndexedTableModel)filter).insertAt(columnIndex);
    }
    
    Object searchVal;
    
    if (filter instanceof Filterable)
    {
      searchVal = valueAdapter.getRow();
    }
    else
    {
      searchVal = valueAdapter.valueAt(rowIndex, columnIndex);
    }

    return filter.matches(searchVal);
  }

  /**
   * With the flag off, all lists go to matchesWithAncestors together. With it on, the result is an
   * OR: each special, default and column filter is tried alone and the first match returns true.
   * When no filter is set at all the result is false.
   */
  @Override
  protected boolean matchesFilters(IndexedValueSource value, int columnIndex,
      List<Filter2> specialFilters, List<Filter2> defaultFilters, List<Filter2>[] columnFilters)
  {
    if (!isSortEnabled())
    {
      return matchesWithAncestors(value, columnIndex, specialFilters, defaultFilters, columnFilters);
    }
      
    List<Filter2> filterList1 = new ArrayList<>();
    // Starts with every slot null and is reset before each column filter, so only the slot of the
    // filter being tried is set; the special and default passes run before any slot is filled.
    List<Filter2>[] columnFilters2 = new List[columnFilters.length];

    // Each filter is tried alone; the first one that matches decides.
    if (specialFilters != null && specialFilters.size() > 0)
    {
      for (Filter2 searchBox : specialFilters)
      {
        filterList1.clear();
        filterList1.add(searchBox);

        if (matchesWithAncestors(value, columnIndex, filterList1, null, columnFilters2))
        {
          return true;
        }
      }
    }

    if (defaultFilters != null && defaultFilters.size() > 0)
    {
      for (Filter2 defaultColumnUnit : defaultFilters)
      {
        filterList1.clear();
        filterList1.add(defaultColumnUnit);

        if (matchesWithAncestors(value, columnIndex, null, filterList1, columnFilters2))
        {
          return true;
        }
      }
    }

    if (columnFilters.length > 0)
    {
      for (int column = 0; column < columnFilters.length; column++)
      {
        List<Filter2> columnFilter = columnFilters[column];

        if (columnFilter == null || columnFilter.size() <= 0)
        {
          continue;
        }

        for (Filter2 columnUnit : columnFilter)
        {
          filterList1.clear();
          filterList1.add(columnUnit);

          for (int i = 0; i < columnFilters2.length; i++)
          {
            columnFilters2[i] = null;
          }

          // For column filters [null, [f, g]], slot 1 holds f and then g while slot 0 stays null.
          columnFilters2[column] = filterList1;

          if (matchesWithAncestors(value, columnIndex, null, null, columnFilters2))
          {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Caches each result by node and filters so it is computed once per pass; SimpleValueSource
   * values are computed but never read from the cache.
   */
  protected boolean matchesCached(IndexedValueSource value, int columnIndex,
      List<Filter2> specialFilters, List<Filter2> defaultFilters, List<Filter2>[] columnFilters)
  {
    boolean result;
    
    // Adapters are keyed by their node, so different value objects for the same node share one
    // result.
    if (value instanceof ColumnValueAdapter)
    {
      Boolean resultObj = resultCache.get(cacheKey(((ColumnValueAdapter)value).getRow(),
          specialFilters, defaultFilters, columnFilters));

      if (resultObj != null)
      {
        return resultObj;
      }

      result = super.matchesFilters(value, columnIndex, specialFilters, defaultFilters, columnFilters);
    }
    else if (value instanceof ModelValueAdapter)
    {
      Boolean resultObj = resultCache.get(cacheKey(((ModelValueAdapter)value).getRow(columnIndex),
          specialFilters, defaultFilters, columnFilters));

      if (resultObj != null)
      {
        return resultObj;
      }

      result = super.matchesFilters(value, columnIndex, specialFilters, defaultFilters, columnFilters);
    }
    else if (value instanceof SimpleValueSource)
    {
      result = super.matchesFilters(value, columnIndex, specialFilters, defaultFilters, columnFilters);
    }
    else
    {
      Boolean resultObj = resultCache.get(cacheKey(value, specialFilters, defaultFilters,
          columnFilters));

      if (resultObj != null)
      {
        return resultObj;
      }

      result = super.matchesFilters(value, columnIndex, specialFilters, defaultFilters, columnFilters);
    }
    
    if (value instanceof ColumnValueAdapter)
    {
      TableRow row = ((ColumnValueAdapter)value).getRow();

      resultCache.put(cacheKey(row, specialFilters, defaultFilters, columnFilters), result);

      // A rejected parent also rejects its children.
      if (isSortEnabled() && !result && row instanceof ParentNode)
      {
        // Only direct children get a false entry here; deeper descendants are marked only when a
        // rejected child is itself checked.
        int childCount = ((ParentNode)row).getChildCount();

        for (int i = 0; i < childCount; i++)
        {
          resultCache.put(cacheKey(((ParentNode)row).getChild(i), specialFilters, defaultFilters,
              columnFilters), false);
        }
      }

      return result;
    }
    
    if (value instanceof ModelValueAdapter)
    {
      TableRow row = ((ModelValueAdapter)value).getRow(columnIndex);

      resultCache.put(cacheKey(row, specialFilters, defaultFilters, columnFilters), result);

      if (isSortEnabled() && !result && row instanceof ParentNode)
      {
        int childCount = ((ParentNode)row).getChildCount();

        for (int i = 0; i < childCount; i++)
        {
          resultCache.put(cacheKey(((ParentNode)row).getChild(i), specialFilters, defaultFilters,
              columnFilters), false);
        }
      }

      return result;
    }
    
    // Other value sources are keyed by the value object itself.
    resultCache.put(cacheKey(value, specialFilters, defaultFilters, columnFilters), result);
    
    return result;
  }

  /**
   * Builds a list key of the node followed by copies of each filter list; List equality compares
   * elements, so equal nodes with equal filter lists in the same order hit the same entry. The
   * copies keep keys stable when matchesFilters clears and reuses its lists, and null entries keep
   * absent lists apart from empty ones.
   */
  private static Object cacheKey(Object node, List<Filter2> specialFilters,
      List<Filter2> defaultFilters, List<Filter2>[] columnFilters)
  {
    List<Object> key = new ArrayList<>();
    key.add(node);
    key.add(specialFilters == null ? null : new ArrayList<>(specialFilters));
    key.add(defaultFilters == null ? null : new ArrayList<>(defaultFilters));
    if (columnFilters != null)
      for (List<Filter2> filters : columnFilters)
        key.add(filters == null ? null : new ArrayList<>(filters));
    return key;
  }

  /**
   * Without hierarchical data it is a plain cached match. Otherwise the node, taken from the
   * adapter or from the row passed as columnIndex, must match; with the flag on, each ancestor
   * below the root must match too; with descendants enabled, each direct child of a parent must
   * match as well. A missing node counts as a match.
   */
  protected boolean matchesWithAncestors(IndexedValueSource value, int columnIndex,
      List<Filter2> specialFilters, List<Filter2> defaultFilters, List<Filter2>[] columnFilters)
  {
    TableModel model2 = ModelUtil.findModel(this, HierarchicalTableModel.class);
    
    if (model2 instanceof AbstractRowList && !((AbstractRowList)model2).hasData())
    {
      return matchesCached(value, columnIndex, specialFilters, defaultFilters, columnFilters);
    }
    
    if (!(model2 instanceof HierarchicalTableModel))
    {
      return matchesCached(value, columnIndex, specialFilters, defaultFilters, columnFilters);
    }
      
    HierarchicalTableModel model = (HierarchicalTableModel)model2;
    
    TableRow node;
    
    if (!(value instanceof ColumnValueAdapter))
    {
      node = model.getNodeAt(ModelUtil.toBaseRowOfModel(this.model, columnIndex, model2));
    }
    else
    {
      node = ((ColumnValueAdapter)value).getRow();
    }
    
    if (node == null)
    {
      return true;
    }
    
    boolean leaf = !(node instanceof ParentNode && ((ParentNode)node).hasChildren());
    boolean topLevel = node.getParentNode() == model.getRoot();
      
    if (!(value instanceof ColumnValueAdapter))
    {
      // Wrapping the node in an adapter makes matchesCached key the result by node.
      value = new ColumnValueAdapter(node);
    }
    
    boolean result = matchesCached(value, columnIndex, specialFilters, defaultFilters, columnFilters);

    if (result && isSortEnabled() && !topLevel)
    {
      for (TableRow parentRow = (TableRow)node.getParentNode();
          parentRow != null && parentRow != model.getRoot();
          parentRow = (TableRow)parentRow.getParentNode())
      {
        // For C under B under A under root, B and then A are tested and the root is skipped; the
        // first failure returns false.
        result = matchesCached(new ColumnValueAdapter(parentRow), model.indexOfNode(parentRow),
            specialFilters, defaultFilters, columnFilters);
              
        if (!result)
        {
          return false;
        }
      }
    }

    if (result && !leaf && getDescendantsEnabled())
    {
      for (int i = 0; i < ((ParentNode)node).getChildCount(); i++)
      {
        TableRow child = (TableRow)((ParentNode)node).getChild(i);

        if (!matchesCached(new ColumnValueAdapter(child), model.indexOfNode(child),
            specialFilters, defaultFilters, columnFilters))
        {
          return false;
        }
      }

      // All direct children matched, so the node passes.
      return true;
    }

    return result;
  }

  /**
   * Decides by the column's mode bits whether a node's value may be offered. ROOT shows top-level
   * nodes; BRANCH shows nodes that are not showable parents with children; LEAF hides top-level
   * nodes and shows showable parents with children. With mode 4, a top-level parent is hidden;
   * with mode 127 it is shown by the ROOT bit.
   */
  protected boolean shouldShowNode(int columnIndex, TableRow node)
  {
    if (node == null)
    {
      return true;
    }

    int rowMode = getRowMode(columnIndex);

    if ((rowMode & MODE_ROOT) == MODE_ROOT && node.getParentNode() == getRoot())
    {
      return true;
    }
    
    if ((rowMode & MODE_BRANCH) == MODE_BRANCH)
    {
      if (!(node instanceof ParentNode))
      {
        return true;
      }
      
      if (!((ParentNode)node).isShowable())
      {
        return true;
      }
      
      if (!((ParentNode)node).hasChildren())
      {
        return true;
      }
    }
    
    if ((rowMode & MODE_LEAF) == MODE_LEAF)
    {
      if (node.getParentNode() == getRoot())
      {
        return false;
      }
      
      if (node instanceof ParentNode && ((ParentNode)node).isShowable()
          && ((ParentNode)node).hasChildren())
      {
        return true;
      }
    }
    
    return false;
  }

  /**
   * Returns the distinct accepted values of a column, with null first if any accepted value was
   * null and the rest ordered by the sorter. Returns null for a column index out of range. With no
   * column values the rows of this model are read, otherwise the wrapped model's rows.
   */
  @Override
  public Object[] sortByColumn(int columnIndex, Comparator sorter)
  {
    if (columnIndex < 0)
    {
      return null;
    }
    
    if (columnIndex >= getColumnCount())
    {
      return null;
    }
    
    Set<Object> sortedSet = new HashSet<>();
    boolean dummy = false;
    Filter2[] columnValues = getColumnValues(columnIndex);
    TableModel tableModel;
    
    if (columnValues == null || columnValues.length == 0)
    {
      tableModel = this;
    }
    else
    {
      tableModel = this.model;
    }
    
    int rowCount = tableModel.getRowCount();
            
    for (int i3 = 0; i3 < rowCount; i3++)
    {
      Object value = tableModel.getValueAt(i3, columnIndex);
      boolean isRowUsed = isValueAccepted(value, columnIndex);

      if (isRowUsed && tableModel instanceof NodeTree)
      {
        isRowUsed = shouldShowNode(columnIndex, ((NodeTree<?>)tableModel).getNodeAt(i3));
      }

      if (isRowUsed)
      {
        if (value == null)
        {
          dummy = true;
        }
        else
        {
          sortedSet.add(value);
        }
      }

      // The step below runs only when the MODE_SKIP bit is set and the rows come from a NodeTree.
      if ((getRowMode(columnIndex) & MODE_SKIP) == 0 || !(tableModel instanceof NodeTree))
      {
        continue;
      }

      TableRow node = ((NodeTree<?>)tableModel).getNodeAt(i3);

      // Collapsed branches also offer the values of their hidden rows.
      if (node instanceof ParentNode && ((ParentNode)node).isShowable()
          && ((ParentNode)node).hasChildren() && !((ParentNode)node).isExpanded())
      {
        for (Object row3 : TreeTableRows.collectVisibleRows(tableModel, node,
            false, false, true))
        {
          TableRow row2 = (TableRow)row3;
          Object value2 = getCellValue(row2, columnIndex);

          if (isValueAccepted(value2, columnIndex) && shouldShowNode(columnIndex, row2))
          {
            if (value2 == null)
            {
              dummy = true;
            }
            else
            {
              sortedSet.add(value2);
            }
          }
        }
      }
    }

    // One extra slot is reserved at index 0 when a null value was accepted.
    Object[] sortedValues = new Object[dummy ? sortedSet.size() + 1 : sortedSet.size()];
    int row = 0;

    if (dummy)
    {
      sortedValues[row] = null;
      row++;
    }

    for (Object value3 : sortedSet)
    {
      sortedValues[row] = value3;
      row++;
    }

    try
    {
      if (sortedValues.length < 2)
      {
        return sortedValues;
      }

      if (dummy)
      {
        // Sorting starts at index 1, so the null stays first and the sorter never sees it; values
        // {b, a} with a null give [null, a, b].
        Arrays.sort(sortedValues, 1, sortedValues.length, sorter);
        
        return sortedValues;
      }

      Arrays.sort(sortedValues, sorter);
    }
    catch (Exception sortingException1)
    {
    }

    return sortedValues;
  }

  /**
   * Reads a node's value for a column, directly from the node when the column maps to a
   * HierarchicalTableModel column; otherwise the node's row in this model is found and the cell
   * read from this model. A null node gives null.
   */
  protected Object getCellValue(TableRow node, int columnIndex)
  {
    if (node == null)
    {
      return null;
    }
    
    int columnIndex2 = ModelUtil.toBaseColumnOfClass(this, columnIndex, HierarchicalTableModel.class);
    int rowIndex = columnIndex2;
    
    if (Settings.guard == 0)
    {
      if (columnIndex2 >= 0)
      {
        return node.getValueAt(columnIndex2);
      }
      rowIndex = indexOfNode((T)node);
    }
    
    return getValueAt(rowIndex, columnIndex);
  }
  
  public int getDefaultMode()
  {
    return defaultMode;
  }

  /**
   * Sets the mode that getRowMode falls back to; nothing else is changed.
   */
  public void ensureColumnListeners(int defaultMode)
  {
    this.defaultMode = defaultMode;
  }
  
  /**
   * Returns the column's override, or the default mode when the array is missing, the index is out
   * of range or the entry is -1.
   */
  public int getRowMode(int index)
  {
    int guard = Settings.guard;
    
    if (guard == 0)
    {
      if (rowModes != null && index >= 0 && index < rowModes.length)
      {
        int value = rowModes[index];
            
        if (value == -1)
        {
          return getDefaultMode();
        }
            
        return value;
      }
    }
    
    return getDefaultMode();
  }
  
  /**
   * With guard 0, the array is created or rebuilt, filled with -1, whenever its length differs
   * from the source model's column count, which drops all earlier overrides; with 5 source columns
   * and an array of 3, a new array of 5 is made before the entry is set. Negative indexes (guard
   * 0) and indexes past the end are ignored.
   */
  public void setRowMode(int index, int mode)
  {
    int guard = Settings.guard;
    
    if (guard == 0)
    {
      if (rowModes != null)
      {
        if (rowModes.length != getSourceModel().getColumnCount())
        {
          rowModes = new int[getSourceModel().getColumnCount()];
          
          Arrays.fill(rowModes, -1);
        }
      }
      else
      {
        rowModes = new int[getSourceModel().getColumnCount()];
        
        Arrays.fill(rowModes, -1);
      }
    }
    else
    {
      Arrays.fill(rowModes, -1);
    }
    
    if (rowModes == null)
    {
      return;
    }
    
    if (guard == 0)
    {
      if (index < 0)
      {
        return;
      }
    }
    
    if (index < rowModes.length)
    {
      rowModes[index] = mode;
    }
  }
  
  /**
   * Read by collectChildNodes in a model stacked above this one; may be null before the first
   * matchesFilterList of a pass.
   */
  Map<TableRow,Boolean> getVisibilityByNode()
  {
    return visibilityByNode;
  }

  /** Whether any filter is set: one over all columns or one on a column. */
  public boolean isFilterEnabled()
  {
    if (!defaultFilters.isEmpty() || !extraFilters.isEmpty())
      return true;
    if (columnFilters != null)
      for (java.util.List<Filter2> filters : columnFilters)
        if (filters != null && !filters.isEmpty())
          return true;
    return false;
  }
}
