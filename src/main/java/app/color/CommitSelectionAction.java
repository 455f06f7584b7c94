/*
 * Copies the value held by the combo's popup panel into the combo's selection and repaints the
 * editor so the new item shows.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommitSelectionAction extends AbstractAction {

    private static final long serialVersionUID = -7149449840313602840L;
    final ComboHost combo;

    CommitSelectionAction(ComboHost combo) {
        super();
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        if(combo.getEditor() == null){
            return;
        }
        // Without a PopupComponent under this client property there is no value to take, so
        // nothing changes.
        Object popup = combo.getClientProperty("ExComboBox.popupPanel");
        if(!(popup instanceof PopupComponent)){
            return;
        }
        combo.setSelectedItem(((PopupComponent)popup).getValue2());
        combo.getEditor().getEditorComponent().repaint();
    }
}
