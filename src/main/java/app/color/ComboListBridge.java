package app.color;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

import app.render.CellRenderer;

/**
 * Popup base whose list setup is extended by the owning host after the base has configured it.
 */
class ComboListBridge extends SelectableComboBox {

	final PopupListHost owner;

    ComboListBridge(PopupListHost owner0, ComboBoxModel model, Class<?> itemClass, CellRenderer itemRenderer,
                    Action lineItem, Action totalsItem) {
        // the base constructor may already configure the list, so the owner is handed over first
        super(constructing(owner0, model), itemClass, itemRenderer, lineItem, totalsItem);
        CONSTRUCTING.remove();
        this.owner = owner0;
    }

    /** The owner while the super constructor runs, before the field is set. */
    private static final ThreadLocal<PopupListHost> CONSTRUCTING = new ThreadLocal<>();

    private static <T> T constructing(PopupListHost owner, T arg) {
        CONSTRUCTING.set(owner);
        return arg;
    }

    private PopupListHost owner() {
        return owner != null ? owner : CONSTRUCTING.get();
    }

    @Override
    protected void configureList(JList list) {
        super.configureList(list);
        // Runs after the base setup, so the owner's settings on the list take precedence.
        owner().configureList(list);
    }
}
