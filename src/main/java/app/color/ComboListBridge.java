package app.color;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

import app.render.CellRenderer;

/**
 * Popup base whose list setup is extended by the owning host after the base has configured it.
 */
class ComboListBridge extends ComboPopupBase {

	final PopupListHost owner;

    ComboListBridge(PopupListHost owner0, ComboBoxModel model, Class<?> itemClass, CellRenderer itemRenderer,
                    Action lineItem, Action totalsItem) {
        // set before super(): the base constructor may already configure the list
        this.owner = owner0;
        super(model, itemClass, itemRenderer, lineItem, totalsItem);
    }

    @Override
    protected void configureList(JList list) {
        super.configureList(list);
        // Runs after the base setup, so the owner's settings on the list take precedence.
        this.owner.configureList(list);
    }
}
