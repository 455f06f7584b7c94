package index;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.TextField;
import org.junit.jupiter.api.Test;

/** The in-memory Lucene search over the rows of a list: queries, wildcards, ranges and bad queries. */
class IndexedListTest {

    private static final List<String> ROWS = List.of("alpha red", "beta blue", "gamma red", "delta");

    private static IndexedList indexed() throws InterruptedException {
        IndexedList list = new IndexedList(new DocumentSource() {
            @Override
            public Document getDocument(int row) {
                Document doc = new Document();
                doc.add(new TextField("name", ROWS.get(row), Field.Store.YES));
                return doc;
            }

            @Override
            public int getDocumentCount() {
                return ROWS.size();
            }

            @Override
            public void getRoot() {
            }
        });
        for (int i = 0; i < 500 && list.isIndexing(); i++) {
            Thread.sleep(10);
        }
        return list;
    }

    @Test
    void queriesFindTheirRowsAndNoQueryOrABadOneGivesAll() throws Exception {
        IndexedList list = indexed();
        list.parseQuery("red", "name");
        assertEquals(Set.of(0, 2), list.matchingRows());
        list.parseQuery("beta OR gam*", "name");
        assertEquals(Set.of(1, 2), list.matchingRows());
        list.parseQuery("*lta", "name");
        assertEquals(List.of(3), list.matchingRowList());

        list.parseQuery("(red", "name");
        assertEquals(Set.of(0, 1, 2, 3), list.matchingRows());
        list.parseQuery("blue", "name");
        list.clearQuery();
        assertEquals(Set.of(0, 1, 2, 3), list.matchingRows());
    }

    @Test
    void rowsOfLaterSegmentsAreFoundAtTheirOwnRow() throws Exception {
        // rows with many distinct words fill the writer's buffer, so the index has more than one
        // segment
        int rows = 4;
        IndexedList list = new IndexedList(new DocumentSource() {
            @Override
            public Document getDocument(int row) {
                StringBuilder text = new StringBuilder("row" + row);
                for (int i = 0; i < 100000; i++) {
                    text.append(" r").append(row).append('w').append(i);
                }
                Document doc = new Document();
                doc.add(new TextField("name", text.toString(), Field.Store.NO));
                return doc;
            }

            @Override
            public int getDocumentCount() {
                return rows;
            }

            @Override
            public void getRoot() {
            }
        });
        for (int i = 0; i < 6000 && list.isIndexing(); i++) {
            Thread.sleep(10);
        }
        list.parseQuery("row3", "name");
        assertEquals(Set.of(3), list.matchingRows());
        assertEquals(List.of(3), list.matchingRowList());
        list.parseQuery("row*", "name");
        assertEquals(rows, list.matchingRows().size());
    }

    @Test
    void rangeEndsAreIncludedOnlyWithAutoRebuild() throws Exception {
        IndexedList list = indexed();
        list.parseQuery("{beta TO delta}", "name");
        assertEquals(Set.of(1, 3), list.matchingRows());
        list.setAutoRebuild(false);
        list.parseQuery("[beta TO delta]", "name");
        assertEquals(Set.of(1), list.matchingRows());
        list.parseQuery("[alpha TO gamma]", "name");
        assertEquals(Set.of(1, 3), list.matchingRows());
    }
}
