/*
 * Table cell renderer that shows each value in one shared color combo box, which reports
 * value-rendering mode while the drawn cell is selected.
 */
package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.color.ColorComboBox;

public class ComboCellRenderer extends ColorComboBox
    implements TableCellRenderer
{

    public ComboCellRenderer()
    {
        setNullAllowed(false);
        setHighlighted(false);
        putClientProperty("AbstractComboBox.isTableCellRenderer", this);
    }

    @Override
    protected boolean isRenderingValue()
    {
        return super.isRenderingValue() || rendering;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j)
    {
        ContextSensitiveCellRenderer.configure(jtable, this, flag, flag1, i, j);
        // Holds the selected flag of the cell now drawn, so isRenderingValue, which ORs it with
        // the superclass result, reflects that cell.
        rendering = flag;
        setSelectedItemChecked(obj, false);
        return this;
    }

    boolean rendering;
}
