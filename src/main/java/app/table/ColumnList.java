/*
 * Combo box whose popup list is set up for one table column. createList picks a cell renderer for
 * the list: the table's own list renderer, the inherited one, or a CompositeRenderer for the
 * column. It then preselects the entry that matches the table's first filter. The constructor
 * stores the fields, and createList reads them while it builds the list.
 */
package app.table;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;

import app.color.ObjectComboBox;
import app.matcher.Filter2;
import app.render.CellRenderer;
import app.column.ColumnRenderSpec;
import layout.store.ComboBoxUtils;

/**
 * An object combo box.
 * 
 */
class ColumnList extends ObjectComboBox {
  
  final boolean showAll;
  final TableModel tableModel;
  final int column;
  final ColumnRenderSpec renderSpec;
  final Object[] selectedValues;
  final DataTable table;

 
  ColumnList(DataTable table, ComboBoxModel model, Class type, boolean showAll, TableModel tableModel, int column, ColumnRenderSpec renderSpec, Object[] selectedValues) {
    super(model, type);
    this.table = table;
    this.showAll = showAll;
    this.tableModel = tableModel;
    this.column = column;
    this.renderSpec = renderSpec;
    this.selectedValues = selectedValues;
  }
 
  @Override
  protected JList createList(ComboBoxModel model) {
    final JList list = super.createList(model);
    list.setLocale(table.getLocale());
    ComboBoxUtils.applyStyle(list);
    final CellRenderer meta;
    // Cell metadata is read from row 0 only, and only when showAll is false and the model is a
    // MetaTableModel; otherwise meta stays null.
    if (!showAll && tableModel instanceof MetaTableModel) {
      meta = ((MetaTableModel) tableModel).getCellMeta(0,column);
    } else {
      meta = null;
    }
    final ListCellRenderer listRenderer = table.getListRenderer();
    final CompositeRenderer renderer;
    // Order of choice: a list renderer from the table wins, then showAll keeps the inherited
    // renderer, and only otherwise is a CompositeRenderer built, with renderSpec overriding both
    // column class and meta when present.
    if (listRenderer != null) {
      setCellRenderer(listRenderer);
      table.prepareList(list);
      renderer = null;
    } else if (showAll) {
      table.prepareList(list);
      renderer = null;
    } else {
      renderer = new CompositeRenderer(renderSpec != null ? renderSpec.getRenderClass() : tableModel.getColumnClass(column), renderSpec != null ? renderSpec.getRenderValue() : meta);
      setCellRenderer(renderer);
      if (tableModel instanceof MetaTableModel) {
        // The extra renderers are added only when the header is visible; prepareList is called
        // either way.
        if (table.isHeaderVisible()) {
          renderer.setEditorContext(((MetaTableModel) tableModel).getCellType(0,column));
          renderer.setTable(table.getTable());
          renderer.setColumn(table.viewColumn);
        }
        table.prepareList(list);
      } else {
        table.prepareList(list);
      }
    }
    Filter2[] filters = table.getFilters();
    // With no filters the first entry is selected.
    if (filters.length == 0) {
      list.setSelectedIndex(0);
    } else if (filters[0] instanceof EqualsFilter) {
      EqualsFilter equalsFilter = (EqualsFilter) filters[0];
      equalsFilter.setRenderSpec(renderSpec);
      if (showAll) {
        final Object nominalValue = equalsFilter.getValue();
        if (nominalValue != null) {
          // searches the first half of selectedValues
          for (int i = 0; i < selectedValues.length/2; i++) {
            if (nominalValue.equals(selectedValues[i])) {
              int index = i + (table.hasLeadingItem() ? 2 : 1);
              list.setSelectedIndex(index);
              break;
            }
          }
        }
      } else {
        // Passing true scrolls the list so the selected value is in view.
        list.setSelectedValue(equalsFilter.getValue(), true);
      }
    } else if (filters[0] instanceof RowValidator) {
      list.setSelectedValue(filters[0], true);
    } else if (filters[0] == null) {
      // nothing is selected
    } else if (filters[0].getText() != null) {
      // Any other non-null filter with text selects index 1; one whose text is null leaves the
      // selection as it is.
      list.setSelectedIndex(1);
    }
    return list;
  }

}
