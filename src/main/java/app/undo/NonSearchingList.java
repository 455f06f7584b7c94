package app.undo;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.text.Position;

/**
 * This JList never looks for entries similar to an expected entry when matching
 * items in a list, it always specifies that no match has occurred.
 */
class NonSearchingList extends JList {
    final DualListPanel owner;

    NonSearchingList(DualListPanel owner, ListModel listModel) {
        super(listModel);
        this.owner = owner;
    }

    /**
     * Returning -1 turns off JList's type-ahead, so typing letters never moves the selection.
     */
    @Override
    public int getNextMatch(String string, int i, Position.Bias bias) {
        return -1;
    }
}
