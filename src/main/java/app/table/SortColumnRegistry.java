package app.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.util.InstanceCounter;
import app.util.Verifier;
import layout.store.ComponentUtils;
import layout.store.ResizableSplitPane;

/**
 * Exits the JVM while this class loads when InstanceCounter does not declare exactly the expected
 * number of methods, so no instance can be built after a failed check.
 */
public class SortColumnRegistry extends ResizableSplitPane {
  static {
    try {
      if (InstanceCounter.class.getDeclaredMethods().length != 29) {
              System.err.println("The Lm class is invalid, exiting ...");
              System.exit(-1);
      }
    }
    catch (Exception e) {
            System.exit(-1);
    }
    // Registers this class with InstanceCounter only when the verification with the same value
    // fails.
    if (!Verifier.verify(4)) InstanceCounter.register(SortColumnRegistry.class.getName(), 4);
  }

  /**
   * The main ColumnInfo; set only when a non-null model is given.
   */
  protected ColumnInfo mainModel;

  /**
   * The right ColumnInfo; may be null.
   */
  protected ColumnInfo rightModel;

  /**
   * The left ColumnInfo; may be null.
   */
  protected ColumnInfo leftModel;

  /**
   * Array with one ColumnSortBase for each column subgroup.
   */
  protected ColumnSortBase[] splitPanes;
  /**
   * TableAction stored with this pane.
   */
  private TableAction renderer;

  /**
   * ClientProperty key holding the index of each split pane.
   */
  public static final String INDEX_PROPERTY = "TableSplitPane.index";

  /**
   * ClientProperty key holding the parent SortColumnRegistry of the
   * middle row tables.
   */
  public static final String PARENT_PROPERTY = "TableSplitPane.Parent";

  /**
   * Construct a SortColumnRegistry with a default BasicTableModel.
   */
  public SortColumnRegistry() {
    this(new BasicTableModel());
  }

  /**
   * Construct a SortColumnRegistry with the specified main ColumnInfo,
   * and a null right ColumnInfo
   * @param mainModel The ColumnInfo that will be used as the main
   * ColumnInfo.
   */
  public SortColumnRegistry(ColumnInfo mainModel) {
    this(mainModel, null, false);
  }

  /**
   * Construct a SortColumnRegistry with the specified main ColumnInfo,
   * and a null right ColumnInfo
   * @param mainModel The ColumnInfo that will be used as the main
   * ColumnInfo.
   * @param wrapModels boolean indicating that the models should be wrapped.
   */
  public SortColumnRegistry(ColumnInfo mainModel,boolean wrapModels) {
    this(mainModel, null, wrapModels);
  }

  /**
   * Construct a SortColumnRegistry with the specified main and right
   * ColumnInfo, without wrapping the models.
   * @param mainModel The ColumnInfo to use as main.
   * @param rightModel The ColumnInfo to use as right; may be null.
   */
  public SortColumnRegistry(ColumnInfo mainModel,ColumnInfo rightModel) {
    this(mainModel, rightModel, false);
  }

  /**
   * Construct a SortColumnRegistry with the specified main and right
   * ColumnInfo.
   * @param mainModel The ColumnInfo to use as main.
   * @param rightModel CAN BE NULL. The ColumnInfo to use as right;
   * maybe null, in which case not display.
   * @param wrapModels boolean indicating that the models should be wrapped.
   */
  public SortColumnRegistry(ColumnInfo mainModel,ColumnInfo rightModel, boolean wrapModels) {
    initModels(mainModel, null, rightModel, wrapModels);
  }

  /**
   * Builds the panes from a main model plus optional left and right models. A null main model
   * leaves the pane empty with no split panes.
   */
  public SortColumnRegistry(ColumnInfo main, ColumnInfo left, ColumnInfo right, boolean wrapModels) {
    initModels(main, left, right, wrapModels);
  }

  /**
   * Protected method to wrap a ColumnInfo if wrap is true: models that
   * contain a HierarchicalTableModel are wrapped into a TreeFilterTableModel (unless they
   * already are one), other models that are not a NodeTableModel into
   * a ComparatorModel.
   */
  protected ColumnInfo wrapModel(ColumnInfo model,boolean wrap) {
    // With wrap false the model is returned unchanged. A model that is already a TreeFilterTableModel
    // is not wrapped again, and a NodeTableModel is never put into a ComparatorModel.
    ColumnInfo mod=model;
    boolean wrappable=ModelUtil.findModel(model, HierarchicalTableModel.class) instanceof HierarchicalTableModel;
    if(wrappable && wrap) {
      if(model instanceof TreeFilterTableModel)
        mod=model;
      else
        mod=new TreeFilterTableModel<>(model);
    } else if(!(model instanceof NodeTableModel) && wrap)
      mod=new ComparatorModel(model);

    return mod;
  }

  /**
   * This method SET the data to use in this SortColumnRegistry; this
   * method removes all the components stored and recreates this
   * SortColumnRegistry, so be aware that any reference to the ColumnSortBase
   * components will be invalid.
   * @param mainModel Type of the main ColumnInfo used; can't be null.
   * @param rightHeaderModel Type of the right ColumnInfo used; may be
   * null.
   * @param wrapModels boolean indicating that the models should be wrapped.
   */
  public void setModels(ColumnInfo mainModel,ColumnInfo rightHeaderModel, boolean wrapModels) {
   // Discard (GC) all the variables.
    removeAll();
    // Cleared before rebuilding, so getSplitPanes returns null if initModels returns early on a
    // null main model.
    splitPanes = null;
    this.initModels(mainModel,null,rightHeaderModel, wrapModels);
  }

  /**
   * This method SET the data to use in this SortColumnRegistry; this
   * method removes all the components stored and recreates this
   * SortColumnRegistry, so be aware that any reference to the ColumnSortBase
   * components will be invalid.
   * @param mainModel Type of the main ColumnInfo used; can't be null.
   * @param leftModel Type of the left ColumnInfo used; may be null.
   * @param rightHeaderModel Type of the right ColumnInfo used; may be
   * null.
   * @param wrapModels boolean indicating that the models should be wrapped.
   */
  public void setModels(ColumnInfo mainModel,ColumnInfo leftModel, ColumnInfo rightHeaderModel, boolean wrapModels) {
        // Discard (GC) all the variables.
    removeAll();
    splitPanes = null;
    this.initModels(mainModel,leftModel,rightHeaderModel, wrapModels);
  }

  /**
   * Stores the models and creates one split pane per column subgroup of
   * the main model, linking all their tables together.
   */
  private void initModels(ColumnInfo mainModel,ColumnInfo leftHeaderModel,ColumnInfo rightHeaderModel, boolean wrapModels) {
    ColumnInfo mainModelWrapper=null;
    ColumnInfo rightHeaderModelWrapper=null;
    ColumnInfo leftHeaderModelWrapper=null;

    // A null main model returns before any field is touched, keeping the previous models.
    if(mainModel==null)
      return;
    // Save the models.
    this.mainModel=mainModel;
    rightModel=rightHeaderModel;
    leftModel=leftHeaderModel;

    //Determine number of splits
    Vector groupList = new Vector();
    for (int i = 0; i < mainModel.getColumnCount(); i++) {
      int group = mainModel.getSubgroupId(i);
      // One pane per distinct subgroup id, with duplicates dropped. The sort makes pane i hold the
      // i-th smallest id; for example, ids {2,0,2,5} give three panes for 0, 2 and 5.
      if (!groupList.contains(new Integer(group))) {
        groupList.add(Integer.valueOf(group));
      }
    }
    Collections.sort(groupList);
    // A main model with no columns gives a zero-length array, and every later loop is skipped.
    splitPanes = new ColumnSortBase[groupList.size()];

    // Wrap the main model if required.
    mainModelWrapper = wrapModel(mainModel,wrapModels);

    // Also wrap the right model.
    if(rightHeaderModel!=null)
      rightHeaderModelWrapper = wrapModel(rightHeaderModel,wrapModels);

    // Also wrap the left model.
    if(leftHeaderModel!=null)
      leftHeaderModelWrapper = wrapModel(leftHeaderModel,wrapModels);

    // Now, create blocks..
    for(int i=0;i<groupList.size();i++) {
      // The pane gets its position i in the sorted list, not the subgroup id itself.
      splitPanes[i] = createSplitPanel(mainModelWrapper,leftHeaderModelWrapper,rightHeaderModelWrapper,i, wrapModels);
      JTable northWest = splitPanes[i].getNorthWest();
      JTable north = splitPanes[i].getNorth();
      JTable northEast = splitPanes[i].getNorthEast();

      JTable rowHeadEastTable=splitPanes[i].getEast();
      JTable mainTable=splitPanes[i].getCenter();
      JTable rowHeadWestTable=splitPanes[i].getWest();

      JTable southWest = splitPanes[i].getSouthWest();
      JTable south = splitPanes[i].getSouth();
      JTable southEast = splitPanes[i].getSouthEast();

      JTable [] topRow = {northWest, north, northEast};
      JTable [] middleRow = {rowHeadWestTable, mainTable, rowHeadEastTable};
      JTable [] bottomRow = {southWest, south, southEast};

      JTable[][] blockLinking={topRow, middleRow, bottomRow};
      // Links the 3x3 grid of one pane. Rows are ordered north, middle, south and columns west,
      // center, east; the linking depends on that order.
      TableCellValues.linkPane(blockLinking);

      splitPanes[i].setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      // Each pane is stored as the renderer in turn, so after the loop getRenderer returns the
      // last pane.
      setRenderer(splitPanes[i]);
    }

    // Creates the linking pane
    JTable [] topRow = new JTable[3*splitPanes.length];
    JTable [] middleRow = new JTable[3*splitPanes.length];
    JTable [] bottomRow = new JTable[3*splitPanes.length];

    for (int i = 0; i < splitPanes.length; i++) {
      topRow[i*3] = splitPanes[i].getNorthWest();
      topRow[i*3+1] = splitPanes[i].getNorth();
      topRow[i*3+2] = splitPanes[i].getNorthEast();

      middleRow[i*3] = splitPanes[i].getWest();
      middleRow[i*3+1] = splitPanes[i].getCenter();
      middleRow[i*3+2] = splitPanes[i].getEast();

      bottomRow[i*3] = splitPanes[i].getSouthWest();
      bottomRow[i*3+1] = splitPanes[i].getSouth();
      bottomRow[i*3+2] = splitPanes[i].getSouthEast();
    }
    
    TableCellValues.linkAll(new JTable[][] {topRow, middleRow, bottomRow});

    List middleList = new Vector();
    List southList = new Vector();
    List vertHeaders = new Vector();

    // Synchronize the viewports and collect the middle and south tables
    for (int i = 0; i < splitPanes.length; i++) {
      ColumnSortBase sp1 = splitPanes[i];

      // Pairs each pane with the next one and the last with the first, forming a ring. With a
      // single pane it is synced with itself.
      ColumnSortBase sp2 = splitPanes[(i+1)%splitPanes.length];

      ComponentUtils.syncViewport(sp2.getViewport(), sp1.getViewport(), 1);
      // Syncing both directions keeps scrolling in either pane reflected in its neighbour.
      ComponentUtils.syncViewport(sp1.getViewport(), sp2.getViewport(), 1);

      int last = splitPanes.length - 1;
      // Only the last pane keeps a vertical scroll bar; the others follow it through the viewport
      // sync.
      if (i != last) sp1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

      //Link west
      JTable west = sp1.getWest();
      if (west != null) middleList.add(sp1.getWest());
      west = sp1.getSouthWest();
      if (west != null) southList.add(sp1.getSouthWest());

      //Link centers
      JTable center = sp1.getCenter();
      if (center != null) {
        middleList.add(sp1.getCenter());
        // Only the first pane's center and south tables are column-linked as vertical headers.
        if (i == 0) vertHeaders.add(sp1.getCenter());
      }
      center = sp1.getSouth();
      if (center != null) southList.add(sp1.getSouth());

      //Link east
      JTable east = sp1.getEast();
      if (east != null) middleList.add(sp1.getEast());
      east = sp1.getSouthEast();
      if (east != null) southList.add(sp1.getSouthEast());
    }

    // Mark the middle tables with their parent and link the rows
    for (Iterator it = middleList.iterator(); it.hasNext();) {
      JTable table = (JTable) it.next();
      // Each middle-row table can find this registry through PARENT_PROPERTY.
      table.putClientProperty(PARENT_PROPERTY, this);
    }
    // Linking needs at least two tables; a single table is left alone.
    if (middleList.size() > 1) {
        TableCellValues.linkRow((JTable[])middleList.toArray(new JTable[middleList.size()]));
    }

    if (southList.size() > 1) {
      TableCellValues.linkRow((JTable[])southList.toArray(new JTable[southList.size()]));
    }

    // The list is reused for the south tables of all panes.
    middleList.clear();

    // Link the south tables of all blocks, reusing the cleared list.
    for(int i=0;i<(splitPanes.length);i++) {
      ColumnSortBase splitPane = splitPanes[i];
      JTable south=splitPane.getSouth();

      if (south != null)  {
        middleList.add(south);
        if (i == 0) vertHeaders.add(south);
      }
    }

    if (middleList.size() > 1) {
      TableCellValues.linkRow((JTable[])middleList.toArray(new JTable[middleList.size()]));
    }

    //Link vertical headers
    if (vertHeaders.size() > 1) {
      TableCellValues.linkColumn((JTable[])vertHeaders.toArray(new JTable[vertHeaders.size()]));
    }
  }

  /**
   * Return the main ColumnInfo used.
   */
  public ColumnInfo getMainModel() {
    return mainModel;
  }

  /**
   * Return the right Header ColumnInfo.
   */
  public ColumnInfo getRightModel() {
    return rightModel;
  }

  /**
   * Function to create the panels displayed; return an instance of this
   * common components, tagged with its index.
   */
  protected ColumnSortBase createSplitPanel(ColumnInfo mainTableModel,
                                             ColumnInfo leftHeaderModel,
                                             ColumnInfo rightHeaderModel,
                                             int index, boolean wrap)   {
    // The index is passed in two argument positions of ColumnSortSource.
    ColumnSortBase rcsp=
        new ColumnSortSource(this, mainTableModel, leftHeaderModel, rightHeaderModel, wrap, index, false, index);
    // Lets a pane report its position in getSplitPanes through INDEX_PROPERTY.
    rcsp.putClientProperty(INDEX_PROPERTY,new Integer(index));
    return rcsp;
  }

  /**
   * Return the array with the split panes.
   */
  public ColumnSortBase [] getSplitPanes() {
    return splitPanes;
  }

  /**
   * Return the TableAction used.
   */
  public TableAction getRenderer() {
    return renderer;
  }

  /**
   * Sets the TableAction used.
   */
  public void setRenderer(TableAction renderer) {
    this.renderer = renderer;
  }

  /**
   * Returns the TableAction of this pane; the column is not used.
   */
  public TableAction getRendererAt(int column) {
    return getRenderer();
  }

  /**
   * Reads only the first split pane. It checks center, west, east, south, south-west, then
   * south-east, and the first selection found wins. A south-row selection is offset by the
   * center's row count; for example, with 10 center rows, a selected south row 2 gives 12. Returns
   * -1 when nothing is selected.
   */
  public int getSelectedRow2() {
    int rowCounts=0;

    if(getSplitPanes()==null || getSplitPanes().length<=0) return -1;
    ColumnSortBase splitPane=getSplitPanes()[0];
    JTable table=splitPane.getCenter();

    if(table !=null ) {
      int rows=splitPane.getCenter().getSelectedRow();
      if(rows!=-1) return rows;
      rowCounts+=splitPane.getCenter().getRowCount();
    }

    table=splitPane.getWest();

    // Any rows in west?
    if(table !=null) {
      table=splitPane.getWest();
      int rows=table.getSelectedRow();
      if(rows!=-1) return rows;
      table=splitPane.getEast();
    } else
      table=splitPane.getEast();

    if(table !=null) {
      table=splitPane.getEast();
      int rows=table.getSelectedRow();
      if(rows!=-1) return rows;
      table=splitPane.getSouth();
    } else
      table=splitPane.getSouth();

    if(table!=null) {
      table=splitPane.getSouth();
      int rows=table.getSelectedRow();
      if(rows!=-1) return rows+rowCounts;
      table=splitPane.getSouthWest();
    } else
      table=splitPane.getSouthWest();

    if(table!=null) {
      table=splitPane.getSouthWest();
      int rows=table.getSelectedRow();
      if(rows!=-1) return rows+rowCounts;
      table=splitPane.getSouthEast();
    } else table=splitPane.getSouthEast();

    if(table==null)
      return -1;

    // if we get this far, then we return the rows with the ones of the table..
    int rows=splitPane.getSouthEast().getSelectedRow();
    if(rows!=-1) return rows+rowCounts;
    else return -1;
  }

  /**
   * Scans panes in order, and within each pane west, south-west, center, south, east, then
   * south-east, returning the first selection found. Returns -1 when nothing is selected.
   */
  public int getSelectedColumn2() {
    // Since we must calculated the selected column for each block
    int columnCounts=0;
    ColumnSortBase[] splitPanes=getSplitPanes();
    for(int i=0,l=splitPanes.length;i<l;i++) {
      ColumnSortBase splitPane=splitPanes[i];
      JTable table=splitPane.getWest();
      if(table !=null) {
        int columns=splitPane.getWest().getSelectedColumn();
        if(columns!=-1) return columns+columnCounts;
        columnCounts+=splitPane.getWest().getColumnCount();
      }

      table=splitPane.getSouthWest();
      if(table !=null) {
        table=splitPane.getSouthWest();
        int columns=table.getSelectedColumn();
        if(columns!=-1) return columns+columnCounts-((splitPane.getWest()==null)?0:splitPane.getWest().getColumnCount());
        table=splitPane.getCenter();
      } else {
        table=splitPane.getCenter();
      }

      // Any columns in this block?
      if(table !=null) {
        int columns=splitPane.getCenter().getSelectedColumn();
        if(columns!=-1) return columns+columnCounts;
        columnCounts+=splitPane.getCenter().getColumnCount();
      }

      table=splitPane.getSouth();
      if(table !=null) {
        table=splitPane.getSouth();
        int columns=table.getSelectedColumn();
        if(columns!=-1) {
          columns+=columnCounts;
          columnCounts=(splitPane.getCenter()==null)?0:splitPane.getCenter().getColumnCount();
          return columns-columnCounts;
        }
        table=splitPane.getEast();
      } else {
        table=splitPane.getEast();
      }

      if(table !=null) {
        table=splitPane.getEast();
        int columns=table.getSelectedColumn();
        if(columns!=-1) return columns+=columnCounts;
        columnCounts+=splitPane.getEast().getColumnCount();
        table=splitPane.getSouthEast();
      } else {
        table=splitPane.getSouthEast();
      }

      if(table==null) continue;
      table=splitPane.getSouthEast();
      int columns=table.getSelectedColumn();

      if(columns!=-1) return columns+columnCounts-((splitPane.getEast()==null)?0:splitPane.getEast().getColumnCount());
    }
    return -1;
  }

  /**
   * Merges the selected rows of the first pane's middle row, then those of its south row. South
   * rows are shifted by the row count of the center, or of the west when there is no center, or of
   * the east when neither exists. For example, with 10 center rows a south selection {0,3} becomes
   * {10,13}.
   */
  public int[] getSelectedRows2() {
        // Get the selected rows in the center, west and east..
    if(getSplitPanes()==null || getSplitPanes().length<=0) return new int[0];

    int rowCounts=0;

    ColumnSortBase splitPane=getSplitPanes()[0];
    int [] cRows=new int[0], wRows=new int[0], eRows=new int[0];
    JTable table=splitPane.getCenter();
    if(table !=null) {
      cRows = splitPane.getCenter().getSelectedRows();
      rowCounts+=splitPane.getCenter().getRowCount();
    }

    // Any rows in west?
    table=splitPane.getWest();
    if(table !=null) {
      wRows=splitPane.getWest().getSelectedRows();
      table=splitPane.getCenter();
      if(table==null) rowCounts+=splitPane.getWest().getRowCount();
      table=splitPane.getEast();
    } else table=splitPane.getEast();

    if(table !=null) {
      eRows=splitPane.getEast().getSelectedRows();
      table=splitPane.getCenter();
      if(table==null && splitPane.getWest()==null)
        rowCounts+=splitPane.getEast().getRowCount();
    }

    int []rows1=ColumnSortBase.mergeRows(cRows,wRows,eRows);

      // Next, handle south
    cRows=new int[0];
    wRows=new int[0];
    eRows=new int[0];
    table=splitPane.getSouth();
    if(table !=null) {
      cRows=splitPane.getSouth().getSelectedRows();
      // Correct the rows..
      for(int jj=0;jj<cRows.length;jj++) cRows[jj]+=rowCounts;
    }
    table=splitPane.getSouthWest();

    if(table !=null) {
      wRows=splitPane.getSouthWest().getSelectedRows();
      for(int jj=0;jj<wRows.length;jj++) wRows[jj]+=rowCounts;
      table=splitPane.getSouthEast();
    } else table=splitPane.getSouthEast();

    if(table==null) {
      int [] rows2=ColumnSortBase.mergeRows(cRows,wRows,eRows);
      return ColumnSortBase.flattenRows(new int [] [] {rows1,rows2});
    }
    eRows=splitPane.getSouthEast().getSelectedRows();

    // We must correct the selected rows for this selection..
    for(int jj=0;jj<eRows.length;jj++) eRows[jj]+=rowCounts;
    int [] rows2=ColumnSortBase.mergeRows(cRows,wRows,eRows);
    return ColumnSortBase.flattenRows(new int [] [] {rows1,rows2});
  }

  /**
   * Column offsets accumulate across west, center and east of every pane in order. For example, a
   * west table of 2 columns and a center of 5 columns put center column 1 at 3, and the next pane
   * starts at 7. South-row tables are not consulted.
   */
  public int[] getSelectedColumns2() {
    int columnCounts=0;
    List currentSelections=new ArrayList();
    List columnsOffset=new ArrayList();
    ColumnSortBase[] splitPanes=getSplitPanes();

    int selectedColumns=0;

    for(int i=0,l=splitPanes.length;i<l;i++) {
      ColumnSortBase splitPane=splitPanes[i];
      JTable table=splitPane.getWest();
      if(table !=null) {
        int columns[]=splitPane.getWest().getSelectedColumns();
        currentSelections.add(columns);
        columnsOffset.add(new Integer(columnCounts));
        columnCounts+=splitPane.getWest().getColumnCount();
        selectedColumns+=columns.length;
      }

      table=splitPane.getCenter();
      if(table !=null) {
        int columns[]=splitPane.getCenter().getSelectedColumns();
        currentSelections.add(columns);
        columnsOffset.add(new Integer(columnCounts));
        columnCounts+=splitPane.getCenter().getColumnCount();
        selectedColumns+=columns.length;
      }

      // Look at east
      table=splitPane.getEast();
      if(table ==null) continue;
      table=splitPane.getEast();
      int columns[]=table.getSelectedColumns();
      currentSelections.add(columns);
      columnsOffset.add(new Integer(columnCounts));
      columnCounts+=splitPane.getEast().getColumnCount();
      selectedColumns+=columns.length;
    }

    // At this point, we can return all the columns with the appropiate offset
    int []rcolumns=new int[selectedColumns];
    int crtColumn=0;
    for(int j=0,l=currentSelections.size();j<l;j++) {
      int [] columns=(int[])currentSelections.get(j);
      int offset=((Integer)columnsOffset.get(j)).intValue();
      for(int ll=0,lll=columns.length;ll<lll;ll++) {
        if(crtColumn<rcolumns.length)
          rcolumns[crtColumn++]=columns[ll]+offset;
      }
    }
    return rcolumns;
  }

  /**
   * Group id 1 is looked up in the west table, 0 in the center and 2 in the east. The subgroup id
   * is used as the index into splitPanes, and ids outside 0..length-1 return -1.
   */
  public int convertColumnIndexToView2(int column) {
    if(mainModel==null || column<0 || column >=mainModel.getColumnCount()) return -1;
    int mainGroupId=mainModel.getGroupId(column);
    int subGroupId=mainModel.getSubgroupId(column);

    ColumnSortBase []splitPanes=getSplitPanes();
    if(subGroupId<0 || subGroupId>=splitPanes.length) return -1;

    JTable jtab=null;
    // Must return in both west and east..
    //Iterate for all the components up to subGroupId
    int columnOffset=0;
    // Adds the west, center and east widths of every pane before the target one; for example, two
    // earlier panes of 3 and 4 columns give an offset of 7.
    for(int i=0;i<subGroupId;i++) {
      jtab=splitPanes[i].getWest();
      if(jtab !=null) {
        columnOffset+=splitPanes[i].getWest().getColumnCount();
      }
      jtab=splitPanes[i].getCenter();
      if(jtab!=null) {
        columnOffset+=splitPanes[i].getCenter().getColumnCount();
      }
      jtab=splitPanes[i].getEast();
      if(jtab !=null) {
        columnOffset+=splitPanes[i].getEast().getColumnCount();
      }
    }

    // Find in component subGroupId
    jtab=splitPanes[subGroupId].getWest();
    if(jtab !=null) {
      if(mainGroupId ==1)
        return columnOffset+splitPanes[subGroupId].getWest().convertColumnIndexToView(column);
      columnOffset+=splitPanes[subGroupId].getWest().getColumnCount();
    }
    // The centr..
    jtab=splitPanes[subGroupId].getCenter();
    if(jtab!=null)  {
      if(mainGroupId==0) {
        return columnOffset+splitPanes[subGroupId].getCenter().convertColumnIndexToView(column);
      }
      columnOffset+=splitPanes[subGroupId].getCenter().getColumnCount();
    }

    // The East..
    jtab=splitPanes[subGroupId].getEast();
    if(jtab!=null)   {
      if(mainGroupId ==2)
        return columnOffset+splitPanes[subGroupId].getEast().convertColumnIndexToView(column);
    }
    return -1;
  }

  /**
   * Counts only the middle-row tables of each pane; the north and south rows do not add columns.
   */
  public int getColumnCount2() {
    int columnCount=0;
    ColumnSortBase[] splitPanes=getSplitPanes();
    for(int i=0,l=splitPanes.length;i<l;i++) {
      ColumnSortBase splitPane=splitPanes[i];
      if(splitPane.getWest() !=null)
        columnCount+=splitPane.getWest().getColumnCount();
      if(splitPane.getCenter() !=null)
        columnCount+=splitPane.getCenter().getColumnCount();
      if(splitPane.getEast() !=null)
        columnCount+=splitPane.getEast().getColumnCount();
    }
    return columnCount;
  }

  /**
   * Walks the panes and subtracts each pane's column count until the column falls inside one. Then
   * it maps through west, center and east in that order; for example, with a west table of 2
   * columns and a center of 5, view column 4 is center column 2. Out-of-range input returns -1.
   */
  public int convertColumnIndexToModel2(int column) {
    if(column<0) return -1;
    if(column>=getColumnCount2()) return -1;
    ColumnSortBase[] splitPanes=getSplitPanes();
    for(int i=0,l=splitPanes.length;i<l;i++) {
      ColumnSortBase splitPane=splitPanes[i];
      if(column<splitPane.getColumnCount()) {
        if(splitPane.getWest() !=null) {
          // The west is displayed..
          if(column < splitPane.getWest().getColumnCount())
            return splitPane.getWest().convertColumnIndexToModel(column);
          column-=splitPane.getWest().getColumnCount();
        }
        if(splitPane.getCenter() !=null) {
          // The center is displayed..
          if(column<splitPane.getCenter().getColumnCount())
            return splitPane.getCenter().convertColumnIndexToModel(column);
          column-=splitPane.getCenter().getColumnCount();
        }
        if(splitPane.getEast()==null)
          break;
        if(column<splitPane.getEast().getColumnCount())
          return splitPane.getEast().convertColumnIndexToModel(column);
        break;
      }
      column-=splitPane.getColumnCount();
    }
    return -1;
  }

    /**
     * Return the number of selected rows.
     */
  public int getSelectedRowCount() {
    // Includes south-row selections of the first pane, so a row selected in both middle and south
    // tables may count twice.
    return getSelectedRows2().length;
  }

    /**
     * Return the number of selected columns.
     */
  public int getSelectedColumnCount() {
        return getSelectedColumns2().length;
  }
}
