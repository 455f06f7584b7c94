/*
 * Tests ComboController, which installs key actions on a ComboHost and listens to its selection,
 * reporting to a Host and a Popup. Recorder stands in for both and logs each call as text, so the
 * exact calls and their order can be compared. One test runs the installed Enter and popup actions
 * from the action map. The other changes the selection with and without popup suppression.
 */
package app.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import app.color.ComboHost;

/** The combo's key actions and selection listener: Enter, the popup key and a new selection. */
class ComboControllerTest {

    /** Popup and host that record what they are told. */
    static class Recorder implements ComboController.Host, ComboController.Popup {
        /**
         * Each callback appends one entry, such as select 0 or visible false, in the order the
         * calls arrive.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The answer hasSelection gives; it stays false until a test sets it.
         */
        boolean selection;

        @Override
        public boolean hasSelection() {
            return selection;
        }

        @Override
        public void setSelectedItem(Object item) {
            calls.add("show " + item);
        }

        @Override
        public void setVisible(boolean visible) {
            calls.add("visible " + visible);
        }

        @Override
        public void selectIndex(int index) {
            calls.add("select " + index);
        }
    }

    @Test
    void enterRunsTheHostsOwnEnterActionAndThePopupKeyItsPopupAction() {
        List<String> ran = new ArrayList<>();
        // Overrides the host's Enter and popup actions so the log shows that the controller
        // delegates to them.
        ComboHost<String> combo = new ComboHost<String>(0) {
            private static final long serialVersionUID = 1L;

            @Override
            public Action getEnterAction() {
                return record(ran, "enter");
            }

            @Override
            public Action getPopupAction() {
                return record(ran, "popup");
            }
        };
        Recorder recorder = new Recorder();
        // The constructor alone installs the actions and the listener; the controller instance is
        // not kept.
        new ComboController(combo, recorder, recorder);

        // comboControllerEnter runs the host's Enter action and also has the popup select index 0
        // and then hide.
        combo.getActionMap().get("comboControllerEnter").actionPerformed(new ActionEvent(combo, 0, ""));
        assertEquals(List.of("enter"), ran);
        assertEquals(List.of("select 0", "visible false"), recorder.calls);

        combo.getActionMap().get("comboControllerPopup").actionPerformed(new ActionEvent(combo, 0, ""));
        assertEquals(List.of("enter", "popup"), ran);
    }

    @Test
    void aNewSelectionIsShownWhereNothingIsAndHidesThePopupOnlyWhileSuppressed() {
        ComboHost<String> combo = new ComboHost<String>(0);
        combo.addItem("a");
        combo.addItem("b");
        Recorder recorder = new Recorder();
        ComboController controller = new ComboController(combo, recorder, recorder);

        // While the Host reports no selection, a new selection is shown through setSelectedItem
        // and the popup is not hidden.
        combo.setSelectedItem("b");
        assertTrue(recorder.calls.contains("show b"));
        assertFalse(recorder.calls.contains("visible false"));

        recorder.calls.clear();
        // With the Host reporting a selection and suppression on, selecting a only hides the
        // popup, and nothing is shown.
        recorder.selection = true;
        controller.setPopupSuppressed(true);
        combo.setSelectedItem("a");
        assertEquals(List.of("visible false"), recorder.calls);
    }

    /**
     * Builds an action that appends its name to the shared list each time it is performed.
     */
    private static Action record(List<String> ran, String name) {
        return new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                ran.add(name);
            }
        };
    }
}
