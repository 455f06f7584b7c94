package ui.marker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import app.color.DateChooserGroup;
import layout.store.Searchable;

/**
 * The component library's licence check stays in force: a marker bar fed by a search and a group of
 * month calendars both stop the VM at it (InstanceCounter is not the licensed one), so each runs
 * in a VM of its own.
 */
class LicenceCheckTest {

    /** Runs one job in the VM the test starts. */
    public static void main(String[] args) {
        if (args[0].equals("marker")) {
            JTable table = new JTable(3, 1);
            Searchable rows = new Searchable(table) {
                @Override
                protected int getElementCount() {
                    return table.getRowCount();
                }

                @Override
                protected Object getElementAt(int index) {
                    return table.getValueAt(index, 0);
                }

                @Override
                protected int getSelectedIndex() {
                    return table.getSelectedRow();
                }

                @Override
                public void setSelectedIndex(int index, boolean incremental) {
                    table.setRowSelectionInterval(index, index);
                }
            };
            MarkerActions.applyMarker(rows, new MarkerPanel(new TableMarkerView(table)), 0, Color.RED);
        } else {
            new DateChooserGroup(2);
        }
        System.exit(0);
    }

    private static void assertStopsAtTheCheck(String job) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(List.of(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), LicenceCheckTest.class.getName(), job))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(255, p.waitFor(), out);
        assertTrue(out.contains("The Lm class is invalid"), out);
    }

    @Test
    void aMarkerBarFedByASearchStopsAtTheCheck() throws Exception {
        assertStopsAtTheCheck("marker");
    }

    @Test
    void aGroupOfMonthCalendarsStopsAtTheCheck() throws Exception {
        assertStopsAtTheCheck("calendars");
    }
}
