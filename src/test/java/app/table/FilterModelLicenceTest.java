package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.matcher.InSetFilter;

/**
 * Filtering a table through FilterableTableModel2 goes through the component library's licence
 * check (its wrapper base class exits the VM unless InstanceCounter is the licensed one), so the
 * job runs in a VM of its own and stops there.
 */
class FilterModelLicenceTest {

    /** Runs the filter job in the VM the test starts. */
    public static void main(String[] args) {
        DefaultTableModel data = new DefaultTableModel(new Object[][] {{"a", 1}, {"b", 2}}, new Object[] {"name", "n"});
        FilterableTableModel2 filtered = new FilterableTableModel2(data);
        filtered.addFilter(0, new InSetFilter<>(new Object[] {"a"}));
        System.out.println("rows " + filtered.getRowCount());
        System.exit(0);
    }

    @Test
    void filteringATableStopsAtTheCheck() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(List.of(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), FilterModelLicenceTest.class.getName()))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(255, p.waitFor(), out);
        assertTrue(out.contains("The Lm class is invalid"), out);
    }
}
