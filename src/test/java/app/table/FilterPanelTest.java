package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

import org.junit.jupiter.api.Test;

/** The search field's text rules, switched through its own menu actions. */
class FilterPanelTest {

    private static void choose(AbstractAction action, boolean selected) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem("option", selected);
        action.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "option"));
    }

    @Test
    void containsIgnoringCaseUntilCaseSensitive() {
        FilterPanel panel = new FilterPanel();
        assertTrue(panel.matchesText("Router Table", "table"));
        assertFalse(panel.matchesText("Router", "switch"));
        choose(new MenuOptionAction(panel), true);
        assertFalse(panel.matchesText("Router Table", "table"));
        assertTrue(panel.matchesText("Router Table", "Table"));
    }

    @Test
    void anchorsWholeWordsAndWildcards() {
        FilterPanel panel = new FilterPanel();
        assertTrue(panel.matchesText("network router", "net*router"));
        choose(new MenuPairAction(panel), true); // starts with
        assertTrue(panel.matchesText("network router", "net"));
        assertFalse(panel.matchesText("network router", "router"));
        choose(new WholeMatchAction(panel), true); // whole value
        assertFalse(panel.matchesText("network router", "net"));
        assertTrue(panel.matchesText("network router", "network router"));
        choose(new WholeMatchAction(panel), false);
        choose(new WholeWordAction(panel), true); // whole word
        assertTrue(panel.matchesText("network router", "router"));
        assertFalse(panel.matchesText("network router", "rout"));
    }

    @Test
    void filteringOffMatchesAllAndEachChangeIsApplied() {
        FilterPanel panel = new FilterPanel();
        List<FilterEvent> events = new ArrayList<FilterEvent>();
        panel.addFilterListener(events::add);
        choose(new ToggleFilterAction(panel), false);
        assertTrue(panel.matchesText("router", "switch"));
        assertEquals(1, events.size());
        assertEquals(FilterEvent.VALUE_CHANGED, events.get(0).getID());
        choose(new InvertToggleFilterAction(panel), false); // unchecked item turns filtering on
        assertFalse(panel.matchesText("router", "switch"));
        assertTrue(panel.matchesText(null, ""));
    }
}
