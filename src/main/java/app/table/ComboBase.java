/*
 * Abstract table cell editor that shows a ComboHost, which a subclass builds through
 * createComboBox. Each time a cell starts editing, getTableCellEditorComponent styles the combo
 * box from the table, passes in the context and the cell value, registers this editor once as
 * action and popup listener, and applies the editor mode. Action events, and cancelling the popup,
 * end or cancel the edit. A successful stopCellEditing commits the typed text, removes both
 * listeners and closes the popup, so the next edit registers them again.
 */
package app.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import app.color.ComboHost;
import layout.store.ComponentUtils;
import app.format.ValueFormatter;

public abstract class ComboBase extends ContextSensitiveCellEditor implements ActionListener, PopupMenuListener, TableCellEditor {

    private static final long serialVersionUID = 2321879477194035117L;

    protected ComboHost comboBox;

    public ComboBase() {
        comboBox = createComboBox();
    }

    public ComboBase(ComboBoxModel model, Class<?> valueType){
        // The default createComboBox(model, valueType) ignores both arguments, so they reach the
        // combo box only if a subclass overrides that factory.
        comboBox = createComboBox(model, valueType);
    }

    protected void configureComboBox(){
        // Stores this editor on the combo box so code that holds only the combo box can reach its
        // cell editor.
        comboBox.putClientProperty("AbstractComboBox.isTableCellEditor", this);
        comboBox.setBorder(emptyBorder);
        JComponent editor = (JComponent) comboBox.getEditor().getEditorComponent();
        editor.setBorder(BorderFactory.createEmptyBorder());
    }

    public abstract ComboHost createComboBox();



    public ComboHost createComboBox(ComboBoxModel model, Class<?> valueType){
        return createComboBox();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // With a null table, the colour, font and border setup is skipped, but the context, value,
        // listeners and mode are still applied.
        if(table != null){
            configureComboBox();
            ComponentUtils.applyColorsAndFont(comboBox, table.getBackground(), table.getForeground(), table.getFont());
        }
        comboBox.setContext(getContext());
        setValue(value);

        // Registering twice would run actionPerformed twice per event, so the listener lists are
        // scanned first; the check is needed because the listeners stay attached when a stop fails
        // or the edit is cancelled.
        boolean hasActionListener = false;
        for (ActionListener al : comboBox.getActionListeners()) {
            if (al == this) {
                hasActionListener = true;
                break;
            }
        }

        if (!hasActionListener) {
            comboBox.addActionListener(this);
        }

        boolean hasPopupListener = false;
        for (PopupMenuListener pml : comboBox.getPopupMenuListeners()) {
            if (pml == this) {
                hasPopupListener = true;
                break;
            }
        }
        if (!hasPopupListener) {
            comboBox.addPopupMenuListener(this);
        }

        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

        updateEditState();

        return comboBox;
    }

    // applies the editor mode to the combo box; other modes leave it unchanged
    void updateEditState() {
        if (comboBox == null) {
            return;
        }
        // MODE_ONE gives a fixed list with editing on. MODE_TWO makes the combo box editable but
        // its text field read-only, with editing off. MODE_THREE makes both the combo box and its
        // text field editable.
        switch (getMode()) {
            case ComboMode.MODE_ONE:
                comboBox.setEditable(false);
                comboBox.setEditingEnabled(true);
                break;
            case ComboMode.MODE_TWO:
                comboBox.setEditable(true);
                if (comboBox.getEditor() != null) {
                    Component component = comboBox.getEditor().getEditorComponent();
                    if (component instanceof JTextComponent) {
                        JTextComponent editor = (JTextComponent) component;
                        editor.setEditable(false);
                    }
                }
                comboBox.setEditingEnabled(false);
                break;
            case ComboMode.MODE_THREE:
                comboBox.setEditable(true);
                if (comboBox.getEditor() != null) {
                    Component component = comboBox.getEditor().getEditorComponent();
                    if (component instanceof JTextComponent) {
                        JTextComponent editor = (JTextComponent) component;
                        editor.setEditable(true);
                    }
                }
                comboBox.setEditingEnabled(true);
                break;
        }
    }

    public void setValue(Object value) {
        comboBox.setSelectedItem(value);
    }

    @Override
    public Object getCellEditorValue() {
        // Reads the editor's item rather than the selected item, so in the editable modes the
        // typed text is what gets returned.
        return comboBox.getEditor().getItem();
    }

    @Override
    public void setValueType(Class<?> valueType){
        super.setValueType(valueType);
        if(this.comboBox != null){
            this.comboBox.setValueType(valueType);
        }
    }

    @Override
    public boolean stopCellEditing() {
        if (comboBox != null) {
            // Committing first makes the value read during super.stopCellEditing include any text
            // still being typed.
            comboBox.commitEdit();
        }
        try {
            // Listeners are removed and the popup hidden only when the stop succeeds; on false or
            // an EditException the method returns false and the combo box stays wired for further
            // editing.
            if (super.stopCellEditing()) {
                comboBox.removeActionListener(this);
                comboBox.removePopupMenuListener(this);
                comboBox.setPopupVisible(false);
                return true;
            }
        } catch (EditException exception) {
            // do nothing
        }
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // While this editor is enabled, every action event ends editing.
        if (isEnabled()) {
            stopCellEditing();
        }
    }



    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // do nothing
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // do nothing
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // mode three commits the edit, any other mode cancels it
        if (isEnabled()) {
            boolean selection = false;
            // The decision uses the combo box's own getComboMode, not this editor's getMode used
            // in updateEditState.
            if (ComboMode.MODE_THREE == getComboBox().getComboMode()) {
                selection = true;
            }
            
            if(selection){
                stopCellEditing();
            }else{
                cancelCellEditing();
            }
            
        }
    }

    public ComboHost getComboBox() {
        return this.comboBox;
    }

    @Override
    public void setFormatter(ValueFormatter formatter) {
        super.setFormatter(formatter);
        this.comboBox.setFormatter(formatter);
    }

    @Override
    public boolean acceptsMode(int mode) {
        // Every mode value is accepted, with no check.
        return true;
    }

    /** Combo editor over a list of items (LookupComboCellEditor, LookupComboModel). */
    public ComboBase(Object[] items, Class<?> valueType) {
        // Wraps the array in a DefaultComboBoxModel, for example two strings give a two-item
        // model, and passes it on to the two-argument constructor.
        this(new javax.swing.DefaultComboBoxModel<Object>(items), valueType);
    }
}
