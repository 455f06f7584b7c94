/*
 * When focus is lost, commits the combo's selection unless focus moved into the popup list or into
 * a list with multiple interval selection. A selection state that reports not selected also blocks
 * the commit.
 */
package app.color;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ListSelectionModel;

import layout.store.SelectionState;

class ComboFocusListener extends FocusAdapter {
  final ComboPopupBehavior combo;

  ComboFocusListener( ComboPopupBehavior f_combo ) {
    this.combo = f_combo;
  }

  @Override
  public void focusLost( FocusEvent e ) {
    Component opposite = e.getOppositeComponent();
    if( opposite instanceof ComboPopupList ) {
      return;
    }
    // Moving focus to a list that allows multiple interval selection skips the commit, just as
    // moving into the popup list does.
    if( (opposite instanceof ComboList) && ((ComboList)opposite).getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ) {
      return;
    }
    // without a selection state the selection is always committed
    boolean commit = combo.getSelectionState() == null ? true : combo.getSelectionState().isSelected();
    if( commit ) {
      combo.commitSelection();
    }
  }
}
