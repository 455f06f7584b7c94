package app.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import app.table.CellSpan;
import app.table.CellSpanTable;
import app.table.SpanModel;

/** The table painters draw the grid: per-row line colours, and no lines inside a merged cell. */
class TableGridPaintersTest {

    /** A 4x4 model whose cells (1,1)-(2,2) are one merged cell. */
    static class MergedModel extends DefaultTableModel implements SpanModel {
        private static final long serialVersionUID = 1L;

        MergedModel() {
            super(4, 4);
        }

        @Override
        public CellSpan getCellAt(int row, int column) {
            CellSpan span = new CellSpan(1, 1, 2, 2);
            return span.covers(row, column) ? span : null;
        }

        @Override
        public boolean isEmpty2() {
            return false;
        }
    }

    private static CellSpanTable table() {
        CellSpanTable table = new CellSpanTable(new MergedModel());
        table.setGridColor(Color.RED);
        table.setBackground(Color.WHITE);
        table.setShowGrid(true);
        table.setSize(300, 4 * table.getRowHeight());
        return table;
    }

    private static BufferedImage image(CellSpanTable table) {
        return new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
    }

    @Test
    void theSpanPainterDrawsNoGridLineInsideAMergedCell() {
        CellSpanTable table = table();
        CellRendererPane pane = new CellRendererPane();
        table.add(pane);
        BufferedImage image = image(table);
        Graphics2D g = (Graphics2D) image.getGraphics();
        g.setClip(0, 0, table.getWidth(), table.getHeight());
        new TableGridPainter(table, pane).paint(g, table);

        int lineX = table.getColumnModel().getColumn(0).getWidth() + table.getColumnModel().getColumn(1).getWidth() - 1;
        int rowHeight = table.getRowHeight();
        assertEquals(Color.RED.getRGB(), image.getRGB(lineX, rowHeight / 2), "line between columns 1 and 2 in row 0");
        assertNotEquals(Color.RED.getRGB(), image.getRGB(lineX, rowHeight + rowHeight / 2), "inside the merged cell");
    }

    @Test
    void theTableUiDrawsEachRowLineInTheRowsOwnColour() {
        CellSpanTable table = table();
        table.setRowGridColor(0, Color.BLUE);
        table.setUI(new DelegatingTableUI());
        BufferedImage image = image(table);
        Graphics2D g = (Graphics2D) image.getGraphics();
        g.setClip(0, 0, table.getWidth(), table.getHeight());
        table.getUI().paint(g, table);

        int rowHeight = table.getRowHeight();
        assertEquals(Color.BLUE.getRGB(), image.getRGB(10, rowHeight - 1), "line under row 0");
        assertEquals(Color.RED.getRGB(), image.getRGB(10, 4 * rowHeight - 1), "line under row 3");
    }

    @Test
    void theTableUiPaintsAPlainTableWhileACellIsEdited() {
        JTable table = new JTable(4, 4);
        table.setUI(new DelegatingTableUI());
        table.setSize(300, 4 * table.getRowHeight());
        table.editCellAt(1, 1);
        BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = (Graphics2D) image.getGraphics();
        g.setClip(0, 0, table.getWidth(), table.getHeight());
        table.getUI().paint(g, table);
        assertEquals(table.getGridColor().getRGB(), image.getRGB(10, table.getRowHeight() - 1), "line under row 0");
    }
}
