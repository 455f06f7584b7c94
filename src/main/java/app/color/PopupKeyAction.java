/*
 * Forwards a bound key stroke from the combo to a component inside its popup when the combo's UI
 * is a PopupComboUI. dispatchKeyBinding picks a target, looks up the stroke's action key in the
 * target's input maps, and runs the mapped action from its action map, returning true. It returns
 * false when the UI type, target, action key or action is missing.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComboBoxUI;

import swing.popup.Popup2;
import layout.store.KeyAction;
import app.ui.PopupComboUI;

public class PopupKeyAction extends KeyAction {

    private static final long serialVersionUID = 5999374439334066208L;

    protected KeyStroke keyStroke;
    final ComboHost combo;

    public PopupKeyAction(ComboHost combo, KeyStroke keyStroke) {
        super();
        this.combo = combo;
        this.keyStroke = keyStroke;
    }

    @Override
    public boolean dispatchKeyBinding(ActionEvent e) {
        ComboBoxUI ui = combo.getUI();
        if (ui instanceof PopupComboUI){
            PopupComponent popup = ((PopupComboUI) ui).getPopupComponent();
            JComponent target;
            // Escape is sent to the enclosing Popup2, and any other key goes to whatever the combo
            // reports as its key target for the popup.
            if(keyStroke.getKeyCode() == KeyEvent.VK_ESCAPE){
                target = (Popup2)SwingUtilities.getAncestorOfClass(Popup2.class, popup);
            } else {
                target = combo.getKeyTarget(popup);
            }
            if(target==null){
                return false;
            }
            // The focused-component input map is tried first, then the ancestor map; the action
            // key also becomes the event's command string.
            Object actionKey = target.getInputMap().get(keyStroke);
            if(actionKey == null){
                actionKey = target.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(keyStroke);
            }
            if(actionKey != null){
                Action action = target.getActionMap().get(actionKey);
                // The instanceof test also rejects a null result from the action map.
                if (action instanceof Action){
                    action.actionPerformed(new ActionEvent(target, 0, ""+actionKey));
                    return true;
                }
            }
        }
        return false;
    }
}
