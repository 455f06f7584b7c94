/*
 * A one-row table whose cell writes also go to the owning panel through storeCell. Each cell is
 * edited with a new StringCellEditor. When the panel is resizable, the editor's text component
 * gets auto-completion built from the column's formatted values, and focus is requested once the
 * editor is in place. removeEditor writes the editor's current value back through setValueAt
 * before the editor is removed, so an edit ended that way still reaches the panel. Renderers are
 * given selection and enabled states worked out from the table's selection rules.
 */
package app.table;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import app.swing.AutoCompletion;
import app.config.FeatureFlags;
import app.sort.ComparatorFactory;

/**
 * Single-row table whose edited cells are passed on to the panel.
 */
public class EditingJTable extends StripedTable {

    /**
     * Receives every stored cell value and supplies the model data, formatting and resizable flag
     * used for completion.
     */
    final HeaderBoxTable panel;

    public EditingJTable(HeaderBoxTable paramSinglePanel, TableModel paramTableModel) {
        super(paramTableModel);
        this.panel = paramSinglePanel;
    }

    @Override
    public void setValueAt(Object paramObject, int paramInt1, int paramInt2) {
        // The model is updated first and the panel afterwards, so the panel receives the value the
        // table now holds.
        super.setValueAt(paramObject, paramInt1, paramInt2);
        this.panel.storeCell(paramObject, paramInt2);
    }

    @Override
    public TableCellEditor getCellEditor(int paramInt1, int paramInt2) {
        // A new editor is built on every call, whatever the row or column.
        return new StringCellEditor(this, String.class);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer paramTableCellRenderer, int paramInt1, int paramInt2) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;

        Object localObject1 = getValueAt(paramInt1, paramInt2);
        boolean bool3 = isCellFocused(paramInt1, paramInt2);
        boolean bool4 = hasSelection();
        // With the flag true: if there is a selection and it is not overridden, the cell's real
        // selection state is used; an overridden selection marks no cell as selected. With no
        // selection, a cell also counts as unselected while printing when FeatureFlags is active;
        // otherwise its real selection state is used.
        if (bool) {
            if (bool4 && !isSelectionOverridden()) {
                bool4 = isCellSelected(paramInt1, paramInt2);
            } else if (hasSelection()) {
                bool4 = false;
            } else if (FeatureFlags.isActive() && isPaintingForPrint()) {
                bool4 = false;
            } else {
                bool4 = isCellSelected(paramInt1, paramInt2);
            }
        }

        Component localComponent = paramTableCellRenderer.getTableCellRendererComponent(this, localObject1, bool4, bool3, paramInt1,
                paramInt2);
        if (bool) {
            if (localComponent != null) {
                // A disabled table disables the renderer unless forced enabled; a disabled holder
                // also disables its inner component.
                if (!isForcedEnabled() && !isEnabled()) {
                    localComponent.setEnabled(false);
                }
                if (localComponent instanceof ComponentHolder) {
                    Component innerComponent = ((ComponentHolder) localComponent).getComponent();
                    if (innerComponent != null && !localComponent.isEnabled()) {
                        ((ComponentHolder) localComponent).getComponent().setEnabled(false);
                    }
                }
            }
        }
        return localComponent;
    }

    @Override
    public Component prepareEditor(TableCellEditor paramTableCellEditor, int paramInt1, int paramInt2) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;

        Component localObject1 = super.prepareEditor(paramTableCellEditor, paramInt1, paramInt2);
        if (bool) {
            if (localObject1 != null) {
                // Completion is added only when the panel is resizable and a text component is
                // found inside the editor.
                if (this.panel.isResizable()) {
                    Object localObject2 = findTextComponent(localObject1);
                    if (localObject2 instanceof JTextComponent) {
                        // offer the column's formatted values as completions
                        ArrayList localArrayList = new ArrayList();
                        // The panel's model is addressed by model index, so the view column is
                        // converted first.
                        int i = convertColumnIndexToModel(paramInt2);
                        Comparator localComparator = ComparatorFactory.comparatorFor(this.panel.model.getColumnClass(i));
                        // Column values are sorted with a comparator chosen for the column's
                        // class, then each is formatted as if in row 0.
                        Object[] arrayOfObject = this.panel.model.sortByColumn(i, localComparator);
                        int j = arrayOfObject.length;
                        for (int k = 0; k < j; k++) {
                            Object localObject3 = arrayOfObject[k];
                            localArrayList.add(this.panel.formatCell(localObject3, 0, i));
                            // With the flag false only the first value is offered.
                            if (!bool)
                                break;

                        }
                        new AutoCompletion<>((JTextComponent) localObject2, localArrayList);
                    }

                }
            }
            if (localObject1 != null) {
                // Focus is requested later on the event thread, after the editor component has
                // been added to the table.
                SwingUtilities.invokeLater(new ComponentFocusTask(this, localObject1));
            }
        }

        return localObject1;
    }

    @Override
    void prepareTabKey(Settings paramSettings) {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        super.prepareTabKey(paramSettings);
        if (bool) {
            // The tab key is armed unless it has been disabled.
            if (!this.tabKeyArmed)
                if (!this.tabKeyDisabled)
                    this.tabKeyArmed = true;
        }
        if (bool) {
            // An existing tab event is kept. Otherwise a KEY_PRESSED event (id 401) for VK_TAB
            // (code 9) is created, carrying a tab character.
            if (this.tabKeyEvent != null)
                return;
        }
        this.tabKeyEvent = new KeyEvent(this, 401,
                System.currentTimeMillis(), 0, 9, '\t');
    }

    @Override
    public void removeEditor() {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;

        if (bool) {
            // The value is written back only when row 0 is being edited and the column is inside
            // the table's range; setValueAt then forwards it to the panel as well.
            if (getCellEditor() != null)
                if (getEditingRow() == 0) {
                    if (getEditingColumn() >= 0) {
                        if (getEditingColumn() < getColumnCount()) {
                            setValueAt(getCellEditor().getCellEditorValue(), getEditingRow(), getEditingColumn());
                        }
                    }
                }

        }

        super.removeEditor();
    }

}
