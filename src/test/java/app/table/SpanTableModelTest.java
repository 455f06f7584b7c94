package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Merged cells of SpanTableModel: a span is found from every cell it covers, only its anchor
 * removes it, and inserted rows push it down.
 */
class SpanTableModelTest {

    @Test
    void aSpanIsFoundFromEveryCoveredCellAndTold() {
        SpanTableModel model = new SpanTableModel(5, 4);
        List<SpanEvent> events = new ArrayList<>();
        model.addSpanListener(events::add);
        model.addSpan(new CellSpan(0, 0, 1, 1));
        model.addSpan(new CellSpan(1, 1, 2, 2));

        assertNull(model.getCellAt(0, 0), "a 1x1 span is no span");
        CellSpan found = model.getCellAt(2, 2);
        assertEquals(new CellSpan(1, 1, 2, 2), found);
        found.setRow(4);
        assertEquals(1, model.getCellAt(1, 1).getRow(), "callers get a copy");
        assertEquals(1, events.size());
        assertEquals(SpanEvent.ADDED, events.get(0).getIndex());
        assertNull(model.getCellAt(3, 3));
    }

    @Test
    void onlyTheAnchorRemovesASpan() {
        SpanTableModel model = new SpanTableModel(5, 4);
        model.addSpan(new CellSpan(1, 1, 2, 2));

        model.removeSpanAt(2, 2);
        assertEquals(new CellSpan(1, 1, 2, 2), model.getCellAt(2, 1));
        model.removeSpanAt(1, 1);
        assertNull(model.getCellAt(2, 2));
        assertNull(model.getCellAt(1, 1));
    }

    @Test
    void insertedRowsPushSpansDown() {
        SpanTableModel model = new SpanTableModel(5, 4);
        model.addSpan(new CellSpan(1, 1, 2, 2));

        model.insertRow(0, new Object[4]);
        assertNull(model.getCellAt(1, 1));
        assertEquals(new CellSpan(2, 1, 2, 2), model.getCellAt(3, 2));
        model.insertRow(4, new Object[4]);
        assertEquals(new CellSpan(2, 1, 2, 2), model.getCellAt(2, 1), "a span above the new row keeps its place");
    }

    @Test
    void movedRowsTakeTheirSpansAlongAndTheRowsPassedKeepTheirs() {
        SpanTableModel model = new SpanTableModel(5, 4);
        model.addSpan(new CellSpan(0, 0, 1, 2));
        model.addSpan(new CellSpan(2, 0, 1, 3));

        model.moveRow(0, 1, 2);
        assertEquals(new CellSpan(2, 0, 1, 2), model.getCellAt(2, 1));
        assertEquals(new CellSpan(0, 0, 1, 3), model.getCellAt(0, 2));

        model.moveRow(3, 4, 0);
        assertEquals(new CellSpan(2, 0, 1, 3), model.getCellAt(2, 2));
        assertEquals(new CellSpan(4, 0, 1, 2), model.getCellAt(4, 1));
    }
}
