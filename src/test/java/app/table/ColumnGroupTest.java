package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A column group joins and leaves a header through setTableHeader. */
class ColumnGroupTest {

    @Test
    void aGroupLeavesAHeaderWithNoTableYetAndTakesItsListenerAlong() {
        ColumnGroupHeader header = new ColumnGroupHeader();
        int listeners = header.getPropertyChangeListeners("table").length;
        ColumnGroup group = new ColumnGroup("Group");

        header.addColumnGroup(group);
        header.removeColumnGroup(group);
        assertEquals(listeners, header.getPropertyChangeListeners("table").length);
    }
}
