/*
 * Links three default selection models through one ListSelectionSupport and checks, in order, that
 * a selection in one model clears the others and that a removed model neither clears them nor is
 * cleared by them.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.Test;

/** Linked selection models: a selection in one clears the others; a model taken out is left alone. */
class ListSelectionSupportTest {

    @Test
    void aSelectionInOneModelClearsTheOthers() {
        ListSelectionSupport support = new ListSelectionSupport();
        ListSelectionModel left = new DefaultListSelectionModel();
        ListSelectionModel right = new DefaultListSelectionModel();
        ListSelectionModel other = new DefaultListSelectionModel();
        support.add(left);
        support.add(right);
        support.add(other);
        assertEquals(3, support.getSelectionModels().length);

        left.setSelectionInterval(1, 2);
        // Selecting in right clears the rows 1 to 2 that were selected in left.
        right.setSelectionInterval(0, 0);
        assertTrue(left.isSelectionEmpty());
        assertEquals(0, right.getMinSelectionIndex());

        // After its removal, selecting row 4 in other leaves right's selection in place.
        support.remove(other);
        other.setSelectionInterval(4, 4);
        assertEquals(0, right.getMinSelectionIndex());
        right.clearSelection();
        // A selection in left no longer reaches other, which keeps row 4.
        left.setSelectionInterval(3, 3);
        assertEquals(4, other.getMinSelectionIndex());
    }
}
