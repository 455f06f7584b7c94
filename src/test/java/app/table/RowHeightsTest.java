package app.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Variable row heights of the tables: positions, fallbacks, inserts, removals and events. */
class RowHeightsTest {

    @Test
    void positionsFollowTheRowSizes() {
        RowHeights h = new RowHeights(new int[] { 10, 20, 30 });
        assertEquals(30, h.getPosition(2));
        assertEquals(1, h.getIndex(29));
        assertEquals(2, h.getIndex(30));
    }

    @Test
    void ownSizeFallsBackToTheRowSizeThenSixteen() {
        RowHeights h = new RowHeights(new int[] { 10, 0 });
        h.setSizes2(new int[] { 0, 0 });
        assertEquals(10, h.getSize2(0));
        assertEquals(16, h.getSize2(1));
        h.setSize2(0, 40);
        assertEquals(40, h.getSize2(0));
    }

    @Test
    void insertAndRemoveKeepBothSequencesAndTellListeners() {
        RowHeights h = new RowHeights(3, 20);
        List<RowRangeEvent> events = new ArrayList<>();
        h.addSizeListener(events::add);
        h.insertEntries(1, 2, 5);
        assertArrayEquals(new int[] { 20, 5, 5, 20, 20 }, h.getSizes());
        h.removeEntries(0, 2);
        assertArrayEquals(new int[] { 5, 20, 20 }, h.getSizes());
        h.removeEntries(7, 1);
        assertEquals(2, events.size());
    }

    @Test
    void ownSizesFollowInsertsAndRemovals() {
        RowHeights given = new RowHeights(new int[] { 10, 20 });
        given.insertEntries(1, 1, 5);
        assertEquals(5, given.getRowHeight(1));
        assertEquals(20, given.getRowHeight(2));

        RowHeights h = new RowHeights(3, 20);
        h.setSize2(1, 40);
        h.removeEntries(0, 2);
        assertEquals(20, h.getRowHeight(0));
    }
}
