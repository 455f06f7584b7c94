package app.table;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.table.JTableHeader;

/**
 * Paints over a header cell (a sort arrow, a filter button) after its renderer. A
 * DecoratedTableHeader holds its decorators in order; each one reserves insets inside the
 * rectangle the ones before it left, and the header UI shrinks the renderer by them.
 */
public interface CellDecorator {

    /**
     * The room the decoration takes inside rect, null when it paints nothing on this cell.
     * g is null while the header is measured. Negative columns stand for group cells.
     */
    Insets getDecorationInsets(Graphics g, JTableHeader header, int column, Rectangle rect);

    /** Paints the decoration; rollover tells whether the pointer is over it. */
    void paintDecoration(Graphics g, JTableHeader header, int column, Rectangle rect, boolean rollover);
}
