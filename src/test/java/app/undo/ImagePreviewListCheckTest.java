package app.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/**
 * The image preview list (CellStyleList with its CompositeCellRenderer) is behind the component
 * library's licence check: opening one stops the VM (InstanceCounter is not the licensed one), so
 * it runs in a VM of its own.
 */
class ImagePreviewListCheckTest {

    /** Opens a preview list of one image in the VM the test starts. */
    public static void main(String[] args) {
        ImageIcon icon = new ImageIcon(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_ARGB),
                "title\ndescription");
        new CellStyleList(new Object[] { icon });
        System.exit(0);
    }

    @Test
    void openingAPreviewListStopsAtTheCheck() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(List.of(java, "-Djava.awt.headless=true", "-cp",
                System.getProperty("java.class.path"), ImagePreviewListCheckTest.class.getName()))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(255, p.waitFor(), out);
        assertTrue(out.contains("The Lm class is invalid"), out);
    }
}
