/*
 * Tests ContextSensitiveCellEditor through a minimal anonymous subclass whose value and component
 * are both null, so only the base class's logic runs. The tests cover which events start an edit,
 * the order in which getEditorFor asks the edit listeners and how the first rejection ends the
 * round, and which mode setMode keeps.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import app.edit.EditResult;

/** When the library's cell editors start, how their edit listeners veto a value, and their modes. */
class ClickCellEditorTest {

    private static ContextSensitiveCellEditor editor() {
        return new ContextSensitiveCellEditor() {
            private static final long serialVersionUID = 1L;

            public Object getCellEditorValue() {
                return null;
            }

            public Component getTableCellEditorComponent(JTable t, Object v, boolean s, int r, int c) {
                return null;
            }
        };
    }

    private static MouseEvent clicks(int count) {
        // A press at (1,1) with the given click count, not a popup trigger.
        return new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0L, 0, 1, 1, count, false);
    }

    @Test
    void mouseNeedsTheClickCountWhileOtherEventsStartAtOnce() {
        ContextSensitiveCellEditor editor = editor();
        editor.setClickCountToStart(2);
        // With two clicks needed, a single click is refused, while an action event is not counted
        // and starts editing at once.
        assertFalse(editor.isCellEditable(clicks(1)));
        assertTrue(editor.isCellEditable(clicks(2)));
        assertTrue(editor.isCellEditable(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "key")));
    }

    @Test
    void newestListenerIsAskedFirstAndTheFirstRejectionWins() {
        ContextSensitiveCellEditor editor = editor();
        List<String> asked = new ArrayList<>();
        EditResult tooOld = new EditResult(1, false, null, "too old");
        EditResult empty = new EditResult(2, false, null, "empty");
        // Each listener returns an EditResult to reject the value or null to let it pass.
        editor.addEditListener(e -> { asked.add("first"); return e.getValue() == null ? empty : null; });
        editor.addEditListener(e -> { asked.add("second"); return "old".equals(e.getValue()) ? tooOld : null; });

        // Both listeners pass, and the order asked shows that the one added later runs first.
        assertNull(editor.getEditorFor("cell", "fine"));
        assertEquals(List.of("second", "first"), asked);
        asked.clear();
        // second rejects "old", so first is never asked.
        assertSame(tooOld, editor.getEditorFor("cell", "old"));
        assertEquals(List.of("second"), asked);
        // null passes second and is rejected by first with its "empty" result.
        assertSame(empty, editor.getEditorFor("cell", null));
    }

    @Test
    void onlyModesZeroAndThreeAreTaken() {
        ContextSensitiveCellEditor editor = editor();
        editor.setMode(3);
        assertEquals(3, editor.getMode());
        // Mode 1 is refused, so setMode(1) below leaves the mode at 3.
        assertFalse(editor.acceptsMode(1));
        editor.setMode(1);
        assertEquals(3, editor.getMode());
    }
}
