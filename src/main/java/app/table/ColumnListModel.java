package app.table;

import app.undo.SelectableListModel;

/**
 * A list model for all columns.
 * 
 */
class ColumnListModel extends SelectableListModel {
  private static final long serialVersionUID = -3138418055765941126L;
  
  final ChooserDialog owner;
  
  /**
   * Constructor.
   * @param owner the column chooser dialog
   */
  ColumnListModel(ChooserDialog owner) {
    this.owner = owner;
  }
  
  @Override
  public int getSize() {
    return owner.table.getModel().getColumnCount();
  }

  @Override
  public Object getElementAt(int index) {
    // Out-of-range indexes, negative or too large, return null instead of throwing.
    return (index < owner.table.getModel().getColumnCount() &&  index >= 0) ? owner.getHeaderText(index) : null;
  }
}
