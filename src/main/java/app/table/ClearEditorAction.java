/*
 * Empties the text field of the view table's active cell editor, doing nothing when the flag is
 * set and no cell is being edited.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clears the text of the view table's current inline editor.
 */
class ClearEditorAction extends AbstractAction {

    private static final long serialVersionUID = -9146520539920704887L;

    final HeaderBoxTable panel;

    ClearEditorAction(HeaderBoxTable paramSinglePanel) {
        this.panel = paramSinglePanel;
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        final HeaderBoxTable local = this.panel;
        boolean bool = Settings.ON_CLASSIC_SEL == 0;

        if (bool) {
            if (!local.viewTable.isEditing())
                return;
        }
        ((TableTextFieldEditor) local.viewTable.getCellEditor()).textField.setText("");
    }

}
