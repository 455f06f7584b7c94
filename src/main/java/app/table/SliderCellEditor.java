/*
 * Table cell editor that edits an integer through a SliderEditorState component.
 * getTableCellEditorComponent styles the component from the table, loads the cell value with
 * setSliderValue, then enables or locks the slider and text field according to getMode(). It
 * returns that same component instance for every cell.
 */
package app.table;

import java.awt.Component;

import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import layout.store.ComponentUtils;

public class SliderCellEditor extends ContextSensitiveCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -4180089165719171598L;

	public static final EditorContext SLIDER = new EditorContext("Slider");

    public SliderCellEditor() {
        this.editor = new SliderEditorState();
    }

    public SliderCellEditor(int min, int max) {
        this.editor = new SliderEditorState(min, max);
    }

    @Override
    public Object getCellEditorValue() {
        return editor.getValue();
    }

    /**
     * Integer values are used directly and null becomes 0; a String is parsed, and unparsable text
     * or any other type leaves the previous value in place.
     */
    public void setSliderValue(Object value) {
        if (value instanceof Integer)
            editor.setValue(((Integer) value).intValue());
        else {
            if (value==null)
                editor.setValue(0);
            else if (value instanceof String) {
                try {
                    editor.setValue(Integer.parseInt((String) value));
                } catch (NumberFormatException e) {}
            }
        }
    }

    public JSlider getSlider() {
        return editor.getSlider();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (table != null)
            ComponentUtils.applyStyle(editor, table.getBackground(), table.getForeground(), table.getFont());
        setSliderValue(value);
        if (editor != null) {
            // Mode 3 allows slider and text input, mode 1 the slider only, and mode 2 neither;
            // other modes keep whatever state the component already had.
            switch (getMode()) {
            case 3:
                if (editor.getSlider() != null)
                    editor.getSlider().setEnabled(true);
                if (editor.getTextField() != null) {
                    editor.getTextField().setEditable(true);
                }
                break;
            case 1:
                if (editor.getSlider() != null)
                    editor.getSlider().setEnabled(true);
                if (editor.getTextField() != null) {
                    editor.getTextField().setEditable(false);
                }
                break;
            case 2:
                if (editor.getSlider() != null)
                    editor.getSlider().setEnabled(false);
                if (editor.getTextField() != null) {
                    editor.getTextField().setEditable(false);
                }
                break;
            default:
                break;
            }
        }
        return editor;
    }

    @Override
    public boolean stopCellEditing() {
        // Hides the component before the superclass ends editing.
        editor.setVisible(false);
        return super.stopCellEditing();
    }

    @Override
    public boolean acceptsMode(int mode) {
        return true;
    }

    private SliderEditorState editor;
}
