/*
 * Tests a TextFilter driven by a FilterPanel and applied to a DelegatingListModel view of a plain
 * list model. By default the text "ap" matches anywhere in an item and regardless of case, so
 * Apple, Grape and Apricot stay and Banana goes. Once the panel asks for a match at the start,
 * Grape drops out as well. setFilters is called again after the panel changes, and the view is
 * then read once more.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;

import app.matcher.Filter2;
import app.undo.DelegatingListModel;

/** A text filter on a filtered list keeps the rows whose text matches under its panel's rule. */
class TextFilterTest {

    @Test
    void keepsTheRowsMatchingTheTextUnderThePanelsRule() {
        DefaultListModel<String> items = new DefaultListModel<>();
        for (String s : new String[] {"Apple", "Grape", "Banana", "Apricot"}) {
            items.addElement(s);
        }
        DelegatingListModel<String> view = new DelegatingListModel<String>(items) {
            private static final long serialVersionUID = 1L;

            // Left empty: the test reads the view only through getSize and getElementAt.
            @Override
            public void indicesChanged(int[] oldIndices, int[] newIndices) {
            }
        };
        FilterPanel panel = new FilterPanel();
        TextFilter filter = new TextFilter(panel);
        // Lower case "ap" still keeps "Apple" and "Apricot", so the match ignores case.
        filter.setFilterText("ap");
        view.setFilters(List.<Filter2>of(filter));
        assertEquals(List.of("Apple", "Grape", "Apricot"), rows(view));

        // Only the panel changes here, but the filter set on the next line reads its rule from
        // that panel.
        panel.setMatchStart(true);
        view.setFilters(List.<Filter2>of(filter));
        assertEquals(List.of("Apple", "Apricot"), rows(view));
    }

    /**
     * Copies the rows the view currently shows, in order.
     */
    private static List<String> rows(DelegatingListModel<String> view) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getSize(); i++) {
            rows.add(view.getElementAt(i));
        }
        return rows;
    }
}
