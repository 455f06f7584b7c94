package app.store;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Key selection of a combo box by item text: a typed character selects the next item (after the
 * selected one, wrapping around) whose display text starts with it, ignoring case.
 */
public class ComboBoxTextAdapter implements JComboBox.KeySelectionManager {

    protected final JComboBox combo;

    public ComboBoxTextAdapter(JComboBox combo) {
        this.combo = combo;
        combo.setKeySelectionManager(this);
    }

    /** The text an item is found by: its string form, "" for null. */
    protected String getDisplayText(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public int selectionForKey(char key, ComboBoxModel model) {
        int size = model.getSize();
        Object selected = model.getSelectedItem();
        int start = -1;
        for (int i = 0; selected != null && i < size; i++) {
            if (selected.equals(model.getElementAt(i))) {
                start = i;
                break;
            }
        }
        String prefix = String.valueOf(key).toLowerCase();
        for (int n = 1; n <= size; n++) {
            int i = (start + n) % size;
            if (getDisplayText(model.getElementAt(i)).toLowerCase().startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
