package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

/** The tree cell renderer of categorized tables, painted into an image. */
class FocusedCellRendererTest {

    @Test
    void aSelectedRowWithNoValueAndNoComponentPaintsInTheSelectionForegroundWithItsFocusBorder() {
        CategorizedTable table = new CategorizedTable();
        List<Rectangle> painted = new ArrayList<>();
        Border focusBorder = new Border() {
            @Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                painted.add(new Rectangle(x, y, width, height));
            }

            @Override
            public Insets getBorderInsets(Component c) {
                return new Insets(0, 0, 0, 0);
            }

            @Override
            public boolean isBorderOpaque() {
                return false;
            }
        };
        FocusedCellRenderer renderer = new FocusedCellRenderer(table) {
            @Override
            public Border getBorder() {
                return focusBorder;
            }
        };
        // As DelegatingTableCellRenderer prepares it without a delegate: a node, but no value.
        renderer.setNode(new TreeNodeAdapter(null, null, -1, "a"));
        renderer.setSelected(true);
        renderer.setFocused(true);
        renderer.setSize(100, 20);
        BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();

        renderer.paint(g);

        assertEquals(table.getSelectionForeground(), g.getColor());
        // Highlighted without categories: the border leaves the 16 pixel indicator column out.
        assertEquals(List.of(new Rectangle(16, 0, 84, 20)), painted);
        g.dispose();
    }
}
