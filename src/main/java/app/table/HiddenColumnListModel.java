package app.table;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model for the columns that are not hidden.
 * 
 */
class HiddenColumnListModel extends AbstractListModel {
  private static final long serialVersionUID = -3138418055765941126L;
  
  final ChooserDialog owner;
  
  /**
   * Constructor.
   * @param owner the column chooser dialog
   */
  HiddenColumnListModel(ChooserDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public int getSize() {
    // A null hidden-column list counts as zero hidden columns.
    final List hiddenColumns = owner.getSelectedColumns();
    return owner.table.getModel().getColumnCount()-(hiddenColumns == null ? 0 : hiddenColumns.size());
  }

  @Override
  public Object getElementAt(int index) {
    // The list position is mapped to a model column, and positions that land past the last column
    // yield null.
    final int column = owner.toViewIndex(index);
    return column < owner.table.getModel().getColumnCount() ? owner.getHeaderText(column) : null;
  }
}
