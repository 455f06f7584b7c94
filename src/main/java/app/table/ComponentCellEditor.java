/*
 * Cell editor that edits a value in a color combo box, restyling it from the table's colors and
 * font and then loading the value before handing the combo to the table.
 */
package app.table;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import app.color.ColorComboBox;
import app.color.ComboBoxBase;
import layout.store.ComponentUtils;

public class ComponentCellEditor extends ComboCellEditor
{

	private static final long serialVersionUID = 3712705172082218795L;

	public ComponentCellEditor()
    {
    }

    @Override
    public ComboBoxBase createComboBox()
    {
        return createEditor();
    }

    protected ColorComboBox createEditor()
    {
        return new ColorComboBox();
    }

    @Override
    public Component getTableCellEditorComponent(JTable jtable, Object obj, boolean flag, int i, int j)
    {
        if(jtable != null)
        {
            // Skipped when no table is given, in which case the combo keeps its current look.
            configureEditor();
            ComponentUtils.applyStyle(comboBox, jtable.getBackground(), jtable.getForeground(), jtable.getFont());
        }
        comboBox.setFormatter(getFormatter());
        comboBox.setColorMode(getContext());
        // The value goes both to the editor's own handler and to the combo directly.
        setSelectedValue(obj);
        comboBox.setSelectedItemChecked(obj, false);
        comboBox.addActionListener((ActionListener)this);
        updateEditState();
        return comboBox;
    }
}
