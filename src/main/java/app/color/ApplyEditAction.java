/*
 * Ends a combo popup session by committing the edit of a table cell editor attached to the combo,
 * then hiding the popup.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;

import app.table.ClickCellEditor;

class ApplyEditAction extends AbstractAction {
    private static final long serialVersionUID = 6965229655601970261L;
    final ComboHost combo;

    ApplyEditAction(ComboHost combo) {
        super();
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        // The editor is found through a client property; when it is absent or not a CellEditor,
        // only the popup is hidden.
        Object editor = combo.getClientProperty("AbstractComboBox.isTableCellEditor");
        if(editor instanceof CellEditor){
            if(editor instanceof ClickCellEditor){
                if(((ClickCellEditor)editor).isCommitOnEdit()){
                    ((CellEditor)editor).stopCellEditing();
                }
            } else {
                ((CellEditor)editor).stopCellEditing();
            }
        }
        combo.hidePopup();
    }
}
