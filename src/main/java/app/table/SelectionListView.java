/*
 * Prepares the drop-down list of a multi-select combo box bound to one table column: it picks the
 * renderer for the list items and, for an ExtendedList, installs a selection model and marks the
 * rows that match the table's current filters. Settings.mode is read once and steers each branch.
 * A key handler, and a mouse handler unless the filter loop leaves its labelled block early, are
 * attached at the end, sharing the row offset, last index, validators and value array with this
 * view.
 */
package app.table;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

import app.color.MultiSelectComboBox;
import app.column.ColumnRenderSpec;
import app.matcher.Filter2;
import app.matcher.NotMatcher;
import app.render.CellRenderer;
import layout.store.ComponentUtils;
import layout.store.ExtendedList;
import layout.store.SelectionModel;

class SelectionListView extends MultiSelectComboBox {

  final boolean ignoreSort, extraRow;
  final TableModel tableModel;
  final int column, offset, lastIndex;
  final ColumnRenderSpec columnSpec;
  final RowValidator[] cells;
  final Object[] values;

  final ColumnAwareTable table;

  /**
   * Validator k of cells appears at list row k + offset; offset and lastIndex also size the
   * IndexSelectionModel built in configureList.
   */
  SelectionListView(ColumnAwareTable parent, ComboBoxModel model, Class valueClass, boolean ignoreSort, TableModel dataModel, int columnIndex, ColumnRenderSpec columnSpec, int itemOffset, int lastIndex, boolean extraRow, RowValidator[] cells, Object[] values) {
    super(model, valueClass);

    this.table = parent;

    this.ignoreSort = ignoreSort;
    this.tableModel = dataModel;
    this.column = columnIndex;
    this.columnSpec = columnSpec;
    this.offset = itemOffset;
    this.lastIndex = lastIndex;
    this.extraRow = extraRow;
    this.cells = cells;
    this.values = values;
  }

  @Override
  protected void configureList(final JList list) {

    // push "mode"
    final int myMode = Settings.mode;

    super.configureList(list);

    list.setLocale(table.getLocale()); // basic requirement for localized display

    CellRenderer cellRenderer = null;

    // Outside mode 0 the cell metadata is read only when sorting is ignored, the reverse of the
    // mode 0 rule below.
    boolean doWork = ignoreSort;

    if (myMode == 0) {
      // In mode 0 the per-cell renderer is fetched only when sorting is not ignored and the model
      // carries cell metadata.
      doWork = !ignoreSort && tableModel instanceof MetaTableModel;
    }

    if (doWork && tableModel instanceof MetaTableModel) {
      // The metadata read at index 0 of the column becomes the fallback renderer when no column
      // spec is given.
      cellRenderer = ((MetaTableModel)tableModel).getCellMeta(0, column);
    }

    // choose renderer

    final ListCellRenderer lsr = table.getListRenderer();

    if (myMode == 0) {

      // A list renderer supplied by the table wins over a composite renderer built from the
      // column.
      if (lsr != null) {
        setRenderer(lsr);
      }
      else if (!ignoreSort) {
        // A column spec, when present, supplies both value class and renderer; otherwise the
        // model's column class and the metadata renderer, which may be null, are used.
        final CompositeRenderer cr = new CompositeRenderer(columnSpec != null ? columnSpec.getValueClass() : tableModel.getColumnClass(column), columnSpec != null ? columnSpec.getRenderer() : cellRenderer);

        setRenderer(cr);

        if (tableModel instanceof MetaTableModel) {
          // Only in editor mode is the renderer given the cell type, the table and the view
          // column.
          if (table.isEditorMode()) {
            cr.setEditorContext(((MetaTableModel)tableModel).getCellType(0, column));
            cr.setTable(table.getTable());
            cr.setColumn(table.viewColumn);
          }
        }
      }

      table.prepareList(list);
    }

    // implement row selection for ExtendedList

    final Filter2[] filters = table.getFilters();

    if (list instanceof ExtendedList) {

      // The selection model spans rows offset to lastIndex; it is installed and cleared before any
      // filter marks rows.
      final SelectionModel selectionModel = new IndexSelectionModel(offset, lastIndex);

      ((ExtendedList)list).setSelectionModel(selectionModel);

      ((ExtendedList)list).clearSelection();

      attach: {

        // With no active filter in mode 0, the first row is selected.
        if (myMode == 0 && filters.length == 0) {
          ((ExtendedList)list).getItemSelectionModel().addSelectionInterval(0, 0);
        }
        else if (myMode == 0 && !ignoreSort) {

          for (final Filter2 filter : filters) {

            // A plain value filter receives the column's render spec, then adds its values as list
            // items.
            if (filter instanceof ColumnValues) {

              ((ColumnValues)filter).setRenderSpec(columnSpec);

              ((ExtendedList)list).addItems(((ColumnValues)filter).getValues());

              continue;
            }

            // A negated value filter clears the item selection, marks row 1 when the extra row
            // exists, and adds its values as entries.
            if (filter instanceof NotMatcher && ((NotMatcher)filter).getOperand() instanceof ColumnValues) {

              ((ColumnValues)((NotMatcher)filter).getOperand()).setRenderSpec(columnSpec);

              ((ExtendedList)list).clearItemSelection();

              if (extraRow) {
                ((ExtendedList)list).addSelectionInterval(1, 1);
              }

              ((ExtendedList)list).addEntries(((ColumnValues)((NotMatcher)filter).getOperand()).getValues());

              continue;
            }

            if (filter instanceof SpecialRow && cells != null) {

              int k;

              // Linear search for the validator equal to the filter; k ends at cells.length when
              // none matches and nothing is selected. Example: a match at k = 2 with offset 3
              // selects row 5.
              for (k = 0; k < cells.length; k++) {
                if (ComponentUtils.areEqual(cells[k], filter)) {
                  break;
                }
              }

              if (k < cells.length) {
                selectionModel.addSelectionInterval(k + offset, k + offset);
              }

              continue;
            }

            // Any other filter that carries text marks row 1 when the extra row is present.
            if (extraRow && filter != null && filter.getText() != null) {
              selectionModel.addSelectionInterval(1, 1);
            }
          }
        }
        else {

          // select the rows of the list that match the filter values
          for (final Filter2 filter : filters) {

            // Outside mode 0 the first filter leaves the labelled block, so no mouse handler is
            // added; with no filters the loop never runs and the handler is still attached.
            if (myMode != 0) {
              break attach;
            }

            if (filter instanceof ColumnValues) {

              for (final Object o : ((ColumnValues)filter).getValues()) {
                if (o != null) {
                  // Only the first half of values is searched, and value k maps to list row k + 1:
                  // with six values, indices 0 to 2 are checked, so a match at index 2 selects row
                  // 3.
                  for (int k = 0; k < values.length >> 1; k++) {
                    if (o.equals(values[k])) {
                      ((ExtendedList)list).getItemSelectionModel().addSelectionInterval(k + 1, k + 1);
                      break;
                    }
                  }
                }
              }

              continue;
            }

            // A negated filter drops earlier item selections before marking its own values, so the
            // last negated filter decides them.
            if (filter instanceof NotMatcher && ((NotMatcher)filter).getOperand() instanceof ColumnValues) {

              ((ExtendedList)list).clearItemSelection();

              for (final Object o : ((ColumnValues)((NotMatcher)filter).getOperand()).getValues()) {
                if (o != null) {
                  for (int k = 0; k < values.length >> 1; k++) {
                    if (o.equals(values[k])) {
                      ((ExtendedList)list).addSelectionInterval(k + 1, k + 1);
                      break;
                    }
                  }
                }
              }

              continue;
            }

            if (filter instanceof SpecialRow && cells != null) {

              int k;

              for (k = 0; k < cells.length; k++) {
                if (ComponentUtils.areEqual(cells[k], filter)) {
                  break;
                }
              }

              if (k < cells.length) {
                selectionModel.addSelectionInterval(k + offset, k + offset);
              }

              continue;
            }

            if (extraRow && filter != null && filter.getText() != null) {
              selectionModel.addSelectionInterval(1, 1);
            }
          }
        }

        // The mouse handler gets the same table, row layout and values as the key handler below.
        ComponentUtils.addListener(list, (java.awt.event.MouseListener) new ListMouseHandler(table, extraRow, cells, offset, values, list), 0);
      }

      // The key handler is added for every ExtendedList, even when the labelled block was left
      // early.
      list.addKeyListener(new ListKeyHandler(table, extraRow, cells, offset, lastIndex, values, list));
    }
  }
}
