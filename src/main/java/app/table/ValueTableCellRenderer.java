/*
 * A combo box built from a ComponentDescriptor serves as a table cell renderer, with editing
 * disabled and a cell border. Each render call reapplies the table styling, the descriptor's
 * config and the descriptor, then selects the cell's object and returns itself, so one instance
 * draws every cell it is asked for.
 */
package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.color.EditableComboBox;
import app.model.ComponentDescriptor;

@Deprecated
public class ValueTableCellRenderer extends EditableComboBox implements TableCellRenderer {

    private ComponentDescriptor model;
    private transient DisplayValue value;

    public ValueTableCellRenderer(ComponentDescriptor model){
        super(model.getElements(), model.getValueType());
        this.model = model;
        setEditingEnabled(false);
        setBorder(ContextSensitiveCellRenderer.getCellBorder());
        putClientProperty("AbstractComboBox.isTableCellRenderer", this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column) {
        configureForTable(table, isSelected, hasFocus, row, column);
        configure(this.model.getConfig());
        setDescriptor(this.model);
        setSelectedValue(object, false);
        return this;
    }

    public DisplayValue getValue(){
        DisplayValue cached = this.value;
        // The label is cached as in ValueModel.getValue: built only while Settings.flag is 0, and
        // kept once set.
        if(Settings.flag == 0 && cached == null){
            this.value = new DisplayValue(this.model.getLabel());
            cached = this.value;
        }
        return cached;
    }
}
