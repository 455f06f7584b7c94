/*
 * Action that cancels the cell edit stored in the combo's AbstractComboBox.isTableCellEditor
 * client property, if that value is a CellEditor, and then closes the popup.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;

class CancelCellEditAction extends AbstractAction {

    private static final long serialVersionUID = 2626780908578421972L;
    final ComboHost combo;

    CancelCellEditAction(ComboHost combo) {
        super();
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        Object editor = combo.getClientProperty("AbstractComboBox.isTableCellEditor");
        if(editor instanceof CellEditor){
            ((CellEditor)editor).cancelCellEditing();
        }
        // The popup is hidden whether or not a cell editor was found.
        combo.hidePopup();
    }
}
