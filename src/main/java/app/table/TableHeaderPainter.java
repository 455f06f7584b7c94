/*
 * Draws a sort arrow, and optionally the sort position, over table header cells, handing sizing
 * and drawing to the ComponentPainter found under Theme.painter. getDecorationInsets and
 * paintDecoration both start from getSortInfo. It finds a column's position among the
 * ColumnStateModel's column states, or builds a state from a row group while a group cell is
 * painted. Both skip decoration when there is no state, the table is not a BaseTable, a
 * SortHeaderRenderer already shows the sort, or no ComponentPainter is registered.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import app.menubar.ComponentPainter;
import app.ui.BorderLookup;

/**
 * This class draws sort indicators on top of table headers.
 */
public class TableHeaderPainter implements CellDecorator {

  public TableHeaderPainter() {
  }

  /* (non-Javadoc)
   * @see app.table.CellDecorator#getDecorationInsets(java.awt.Graphics, javax.swing.table.JTableHeader, int, java.awt.Rectangle)
   */
  @Override
  public Insets getDecorationInsets(Graphics g, JTableHeader header, int col, Rectangle rect) {
    Insets paintingInsets = null;
    SortState ls = getSortInfo(header, col);
    if (ls == null) {
      return paintingInsets;
    }
    Object painter = BorderLookup.lookup("Theme.painter");
    TableCellRenderer renderer = getHeaderRenderer2(header, col);
    if (header.getTable() instanceof BaseTable) {
      // A SortHeaderRenderer that shows the sort itself needs no overlay.
      if (renderer instanceof SortHeaderRenderer) {
        if (((SortHeaderRenderer) renderer).isSortVisible()) {
          return paintingInsets;
        }
      }
    } else {
      return paintingInsets;
    }
    Icon icon = ((BaseTable) header.getTable()).getSortIcon(ls.ascending);
    // A negative index, as given to group cells and lone sorts, hides the position number even
    // when the table shows sort indexes.
    boolean showIndex = 
        ((BaseTable) header.getTable()).showsSortIndex() && ls.index >= 0;
    // The table's sort color wins, and the header foreground is used only when it is null.
    Color fg =
      ((BaseTable) header.getTable()).getSortColor() != null ?
        ((BaseTable) header.getTable()).getSortColor() : header.getForeground();
    if (!(painter instanceof ComponentPainter)) {
      return paintingInsets;
    }
    ComponentPainter p = (ComponentPainter) painter;
    // Direction is passed as 1 for ascending and 2 for descending, the same values paintDecoration
    // passes, so the reserved insets match what is painted.
    paintingInsets = p.getInsets(
      header, g, rect, 0, 0,
      ls.ascending ?
        1 : 2, icon, ls.index, fg, showIndex);

    return paintingInsets;
  }

  /* (non-Javadoc)
   * @see app.table.CellDecorator#paintDecoration(java.awt.Graphics, javax.swing.table.JTableHeader, int, java.awt.Rectangle, boolean)
   */
  @Override
  public void paintDecoration(Graphics g, JTableHeader header, int col, Rectangle rect,
      boolean obscureHint) {
    // Runs the same checks as getDecorationInsets, so a column gets paint here exactly when it got
    // insets there.
    SortState ls = getSortInfo(header, col);
    if (ls == null) {
      return;
    }
    Object painter = BorderLookup.lookup("Theme.painter");
    TableCellRenderer renderer = getHeaderRenderer2(header, col);
    if (header.getTable() instanceof BaseTable) {
      if (renderer instanceof SortHeaderRenderer) {
        if (((SortHeaderRenderer) renderer).isSortVisible()) {
          return;
        }
      }
    } else {
      return;
    }
    Icon icon = ((BaseTable) header.getTable()).getSortIcon(ls.ascending);
    boolean showIndex = 
        ((BaseTable) header.getTable()).showsSortIndex() && ls.index >= 0;
    Color fg =
      ((BaseTable) header.getTable()).getSortColor() != null ?
        ((BaseTable) header.getTable()).getSortColor() : header.getForeground();
    if (!(painter instanceof ComponentPainter)) {
      return;
    }
    ComponentPainter p = (ComponentPainter) painter;
    p.paint(
      header, g, rect, 0, 0,
      ls.ascending ?
        1 : 2, icon, ls.index, fg, showIndex);

  }

  /**
   * Retrieves the sort index and direction
   * for the column.
   *
   * @param header a header
   * @param column a column in the header
   * @return a SortState
   */
  protected SortState getSortInfo(JTableHeader header, int column) {
    Object o = header.getClientProperty("TableHeaderUIDelegate.paintingGroupColumnIndex");
    // Group decoration needs a GroupTableHeader, a negative column and an Integer group index in
    // the client property.
    boolean suspendDecoration =
      (o instanceof Integer) && (header instanceof GroupTableHeader) && column < 0;
    if (suspendDecoration) {
      RowModel rm = (RowModel)
        ModelUtil.findModel(header.getTable().getModel(), RowModel.class);
      if (rm == null) {
        return null;
      }
      // Out-of-range or empty groups fall through to the null result. A group of size 1 gives
      // ascending and any larger size descending, always with index -1.
      int rowGroup = ((Integer) o).intValue();
      if (rowGroup >= 0 && rowGroup < rm.getGroupCount()) {
        int groupSize = rm.getGroupSize(rowGroup);
        if (groupSize != 0)
          return new SortState(this, -1, groupSize == 1);
      }
    }
    if (column < 0) {
      return null;
    }
    if (column >= header.getColumnModel().getColumnCount()) {
      return null;
    }
    // The flag is reused here only to test for BaseTable.
    suspendDecoration = header.getTable() instanceof BaseTable;
    if (!suspendDecoration) {
      return null;
    }
    BaseTable comp = (BaseTable) header.getTable();
    ColumnStateModel csm = comp.getColumnStateModel();
    // Only the column state model's presence is checked. The base column is then resolved against
    // the table's own model.
    TableModel model = csm;
    if (model == null) {
      return null;
    }
    model = comp.getModel();
    // The view column is mapped to its model column and then through
    // ModelUtil.toBaseColumnOfModel, so it can be matched against ColumnVisibility.getIndex.
    int realColumn = ModelUtil.toBaseColumnOfModel(model, comp.convertColumnIndexToModel(column), csm);
    List ids = csm.getColumnStates();
    if (ids == null) {
      return null;
    }
    int s = ids.size();
    // The list position becomes the sort index and the entry's visible flag the direction. A
    // column matching the third entry gets index 2.
    for (int i = 0; i < s; i++) {
      ColumnVisibility ls1 = (ColumnVisibility) ids.get(i);
      if (ls1.getIndex() == realColumn) {
        // Outside flat mode, a list of at most one state gives index -1, so a lone sort shows no
        // number.
        boolean unsorted = !comp.isFlatMode() && s <= 1;
        if (unsorted) {
          i = -1;
        }
        return new SortState(this, i, ls1.visible);
      }
    }

    return null;
  }

  protected TableCellRenderer getHeaderRenderer2(JTableHeader header, int col) {
    TableCellRenderer r = null;
    // Negative or out-of-range columns give null, and a column without its own header renderer
    // uses the header's default renderer.
    if (col < 0) {
      return null;
    }
    if (col < header.getColumnModel().getColumnCount()) {
      r = header.getColumnModel().getColumn(col).getHeaderRenderer();
      if (r == null) {
        r = header.getDefaultRenderer();
      }
    }

    return r;
  }
}
