/*
 * Wraps a DefaultListModel in a ListSearchFilter and reads the rows it shows through its delegate,
 * a ListSearchModel whose state tells when indexing is done. Filter text is matched ignoring case,
 * anywhere in a row by default or from its start in MATCH_FROM_START, and empty text shows all
 * rows.
 */
package index;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

/** The search field over a list: the typed text becomes a Lucene query on the list's index. */
class ListSearchFilterTest {

    private static ListSearchFilter filter(String... items) throws InterruptedException {
        DefaultListModel<String> model = new DefaultListModel<>();
        for (String item : items) {
            model.addElement(item);
        }
        ListSearchFilter filter = new ListSearchFilter(model);
        ListSearchModel<?> search = (ListSearchModel<?>) filter.getDelegate();
        // Waits at most 500 rounds of 10 ms, about 5 seconds, for indexing to finish.
        for (int i = 0; i < 500 && search.getState().isIndexing(); i++) {
            Thread.sleep(10);
        }
        return filter;
    }

    /**
     * Reads the rows the delegate shows, in its order.
     */
    private static List<Object> shown(ListSearchFilter filter) {
        ListModel<?> view = filter.getDelegate();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < view.getSize(); i++) {
            rows.add(view.getElementAt(i));
        }
        return rows;
    }

    @Test
    void typedTextShowsTheRowsHoldingItAnywhereOrFromTheStart() throws Exception {
        ListSearchFilter filter = filter("Apple", "Banana", "Pineapple", "Grape");
        // Upper-case APP still finds Apple and Pineapple.
        filter.setFilterText("APP");
        assertEquals(List.of("Apple", "Pineapple"), shown(filter));

        // Matched from the start, Pineapple no longer fits app.
        filter.setMatchMode(ListSearchFilter.MATCH_FROM_START);
        filter.setFilterText("app");
        assertEquals(List.of("Apple"), shown(filter));
    }

    @Test
    void clearingTheTextShowsEveryRowAgain() throws Exception {
        ListSearchFilter filter = filter("Apple", "Banana", "Grape");
        filter.setFilterText("ban");
        assertEquals(List.of("Banana"), shown(filter));
        filter.setFilterText("");
        assertEquals(List.of("Apple", "Banana", "Grape"), shown(filter));
    }
}
