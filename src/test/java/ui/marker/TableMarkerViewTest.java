/*
 * Checks how a table's rows map to positions on a marker bar of a given height and back, and how
 * the marker model stores ranges and reports changes to its listeners.
 */
package ui.marker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Marks on the rows of a table, placed on the marker bar beside it and picked back from it. */
class TableMarkerViewTest {

    @Test
    void rowsKeepTheirHeightWhenTheyFitAndAreSqueezedWhenTheyDont() {
        JTable table = new JTable(10, 2);
        table.setRowHeight(16);
        TableMarkerView view = new TableMarkerView(table);
        // 10 rows of 16 px need 160 px, which fits in 400, so row 3 sits at 3 × 16 = 48, and y 50
        // falls inside it (48 to 63).
        assertEquals(48, view.getLocation(3, 400).y);
        assertEquals(3, view.getRangeAt(new Point(0, 50), 400).getStart());

        JTable tall = new JTable(100, 2);
        tall.setRowHeight(16);
        TableMarkerView squeezed = new TableMarkerView(tall);
        // 100 rows of 16 px need 1600 px, more than 400, so each row gets 4 px: row 50 sits at 200
        // and y 201 picks it, while y 900, past the bar, gives a range ending at the last row, 99.
        assertEquals(200, squeezed.getLocation(50, 400).y);
        assertEquals(50, squeezed.getRangeAt(new Point(0, 201), 400).getStart());
        assertEquals(99, squeezed.getRangeAt(new Point(0, 900), 400).getEnd());
    }

    @Test
    void markersInARangeAndTheEventsTheModelSends() {
        TableMarkerView view = new TableMarkerView(new JTable(10, 2));
        MarkerModel model = view.getModel();
        List<String> events = new ArrayList<>();
        // Each event is logged by type name, with "*" added while the model is adjusting.
        model.addMarkerListener(e -> events.add(MarkerEvent.typeName(e.getType()) + (e.isAdjusting() ? "*" : "")));

        // Both adds happen while adjusting, so they are flagged; ending the adjustment sends one
        // plain Updated.
        model.setAdjusting(true);
        Marker error = model.addMarker(2, 4, 0, "bad value");
        model.addMarker(7, 7, 1, "unused");
        model.setAdjusting(false);
        // Ranges count as found when they overlap: 2–4 meets 4–6, while 7–7 does not.
        assertEquals(1, model.getMarkersInRange(4, 6).size());
        assertEquals(error, model.getMarkersInRange(0, 3).get(0));
        assertEquals(2, model.getMarkersInRange(0, 9).size());

        model.removeMarker(error);
        assertEquals(0, model.getMarkersInRange(0, 6).size());
        assertEquals(List.of("Added*", "Added*", "Updated", "Removed"), events);
    }
}
