/*
 * Checks a search binding over a combo's items. The helper binds an anonymous ComboBoxBinding
 * whose element access and selection go straight to the owning combo, and logs each search event
 * into a list. The tests check which index a typed text selects, that a model change hides the
 * popup and ends the search, and that a replaced model is watched instead of the old one. They
 * also check which key strokes an editable combo leaves to its text editor.
 */
package app.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.KeyStroke;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/** Search as you type over a combo's items, ended and told when the items change; the keys a combo's editor hands on. */
class ComboBoxBindingTest {

    private static ComboBoxBinding bind(Object[] items, List<String> events) {
        ComboBoxBase<Object> combo = new ComboBoxBase<>(0);
        combo.setModel(new DefaultComboBoxModel<>(items));
        // The four overrides map the binding's index-based view one to one onto the combo's own
        // items and selection, so a found index is selected in the combo directly.
        ComboBoxBinding binding = new ComboBoxBinding(combo) {
            @Override
            protected int getElementCount() {
                return getOwner().getItemCount();
            }

            @Override
            protected Object getElementAt(int index) {
                return getOwner().getItemAt(index);
            }

            @Override
            protected int getSelectedIndex() {
                return getOwner().getSelectedIndex();
            }

            @Override
            public void setSelectedIndex(int index, boolean incremental) {
                getOwner().setSelectedIndex(index);
            }
        };
        // Each event is logged as its id, with ":" and the value appended only when the value is
        // an Integer; for example, a match at index 1 logs "3004:1", and an event without an
        // Integer value logs just "3002".
        binding.addSearchListener(e -> events.add(e.getID() + (e.getValue() instanceof Integer ? ":" + e.getValue() : "")));
        return binding;
    }

    @Test
    void typedTextSelectsTheFirstMatchAndAContentChangeEndsTheSearch() {
        List<String> events = new ArrayList<>();
        ComboBoxBinding binding = bind(new Object[] { "alpha", "beta", "Alphabet" }, events);
        ComboBoxBase<?> owner = (ComboBoxBase<?>) binding.getComponent();

        // "ET" selects "beta" at index 1, so matching ignores case and may find the text inside an
        // item, not only at its start.
        assertEquals(1, binding.search("ET"));
        assertEquals("beta", owner.getSelectedItem());
        // "alpha" at index 0 is too short to contain "alphab", so the search moves on to
        // "Alphabet" at index 2.
        assertEquals(2, binding.search("alphab"));
        // getMatches lists every index whose item contains the text, here beta at 1 and Alphabet
        // at 2.
        assertEquals(List.of(1, 2), binding.getMatches("bet"));
        // A text with no match returns -1, and the popup stays visible afterwards.
        assertEquals(-1, binding.search("betz"));
        assertTrue(binding.isPopupVisible());

        ((DefaultComboBoxModel<Object>) owner.getModel()).addElement("gamma");
        // Adding an element to the model hides the popup that the searches left open.
        assertFalse(binding.isPopupVisible());
        // The three search results appear as 3004 with the values 1, 2 and -1, matching the
        // returned indexes. The model change ends the log with 3005, the id the next test logs for
        // each watched model change.
        assertEquals(List.of("3000:0", "3004:1", "3002", "3004:2", "3002", "3004:-1", "3003", "3001", "3005"), events);
    }

    @Test
    void aNewModelIsWatchedAndTheOldOneNoLonger() {
        List<String> events = new ArrayList<>();
        ComboBoxBinding binding = bind(new Object[] { "one" }, events);
        ComboBoxBase<?> owner = (ComboBoxBase<?>) binding.getComponent();
        DefaultComboBoxModel<Object> old = (DefaultComboBoxModel<Object>) owner.getModel();
        DefaultComboBoxModel<Object> replacement = new DefaultComboBoxModel<>(new Object[] { "two" });

        ((ComboBoxBase<Object>) owner).setModel(replacement);
        old.addElement("ignored");
        replacement.addElement("three");
        assertEquals(List.of("3005", "3005"), events);

        // With model-change processing off, a further addition logs nothing, so the count stays at
        // two.
        binding.setProcessModelChangeEvent(false);
        replacement.addElement("four");
        assertEquals(2, events.size());
    }

    @Test
    void anEditableComboLeavesLeftAndRightToItsTextEditor() {
        KeyStroke left = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
        // A plain combo keeps Left among its filtered key strokes, while the editable combo leaves
        // Left and Right out but keeps Down.
        assertTrue(new ComboBoxBase<Object>(0).filterKeyStrokes().contains(left));
        List<KeyStroke> keys = new EditableComboBox(new Object[] { "x" }).filterKeyStrokes();
        assertFalse(keys.contains(left));
        assertFalse(keys.contains(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)));
        assertTrue(keys.contains(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)));
    }
}
