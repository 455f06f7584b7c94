/*
 * Renders list cells by asking the owning panel's current cell renderer for its component and then
 * disabling that component, so items keep the panel's normal look but appear disabled.
 */
package app.undo;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class DisabledCellRenderer extends DefaultListCellRenderer {
  DisabledCellRenderer(DualListPanel panel0) {
    super();

    this.panel = panel0;
  }

  /**
   * Return component for use in a disabled context.
   *
   * @see ListCellRenderer#getListCellRendererComponent(JList, Object, int,
   *      boolean, boolean)
   */
  @Override
  public Component getListCellRendererComponent(JList list,
      Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // Delegating first keeps the text, icon and colors the same as in enabled cells.
    Component r = this.panel.getCellRenderer().getListCellRendererComponent(
        list, value, index, isSelected, cellHasFocus);

    r.setEnabled(false);

    return r;
  }

  final DualListPanel panel;
}
