package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Splitting a table into side-by-side panes (SortColumnRegistry) goes through the component
 * library's licence check, so the job runs in a VM of its own and stops there.
 */
class SplitPaneLicenceTest {

    /** Builds the split panes in the VM the test starts. */
    public static void main(String[] args) {
        SortColumnRegistry panes = new SortColumnRegistry(
                new BasicTableModel(new Object[][] {{"a", 1}}, new Object[] {"name", "n"}));
        System.out.println("panes " + panes.getSplitPanes().length);
        System.exit(0);
    }

    @Test
    void splittingATableStopsAtTheCheck() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(List.of(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), SplitPaneLicenceTest.class.getName()))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(255, p.waitFor(), out);
        assertTrue(out.contains("The Lm class is invalid"), out);
    }
}
