/*
 * Renders each cell of the combo's list by converting the item value to display text and handing
 * that text, with the original list, index and selection flags, to a wrapped renderer.
 */
package app.color;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import app.format.ValueFormatters;

class ComboCellRenderer implements ListCellRenderer
{
    /**
     * Draws the cell; it only ever receives the formatted string, never the raw item value.
     */
    final ListCellRenderer delegate;
    final ObjectComboBox combo;

    ComboCellRenderer(
        ObjectComboBox combo,
        ListCellRenderer renderer
        )
    {
        this.combo = combo;
        this.delegate = renderer;
    }

    @Override
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus
        )
    {
        String formValue;

        // A set formatter takes precedence. Otherwise the text comes from ValueFormatters, using
        // the combo's value class and data format.
        if(combo.getFormatter() != null) {
            formValue = combo.getFormatter().format(
                value, combo.getDataFormat());
        } else {
            formValue = ValueFormatters.format(
                value, combo.valueType, combo.getDataFormat());
        }

        // Passing formValue in place of value means the delegate shows text produced here.
        return delegate.getListCellRendererComponent(
            list, formValue, index, isSelected, cellHasFocus);
    }
}
