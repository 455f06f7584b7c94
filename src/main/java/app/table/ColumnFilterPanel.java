/*
 * Swing panel that pairs a column chooser combo with a SortOrderEditor, exposing the editor's
 * comparator as the filter and its ascending flag as the active state. The combo lists a blank
 * entry followed by every model column name, so combo indexes are one greater than model column
 * indexes. A ColumnSelectionListener updates the editor's column class whenever a combo entry is
 * selected.
 */
package app.table;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import app.sort.ColumnFilter;
import layout.store.ComboBoxUtils;
import layout.store.ComponentUtils;

public class ColumnFilterPanel extends JPanel {

    public ColumnFilterPanel(TableModel tableModel) {
        this.model = tableModel;
        buildUi();
    }

    public ColumnFilter getFilter() {
        return filterPanel.getComparator();
    }

    public void setFilter(ColumnFilter item) {
        filterPanel.setComparator(item);
    }

    public boolean isActive() {
        return filterPanel.isAscending();
    }

    public void setActive(boolean bool) {
        filterPanel.setAscending(bool);
    }

    public int getSelectedColumn() {
        // Undoes the one-entry shift: combo index 3 gives model column 2, and the blank entry at
        // index 0 gives -1.
        return columnCombo.getSelectedIndex() - 1;
    }

    public void setSelectedColumn(int selectedColumn) {
        columnCombo.setSelectedIndex(selectedColumn + 1);
    }

    protected void buildUi() {
        String[] names = columnNames();
        columnCombo = new JComboBox<String>(names);
        ComboBoxUtils.configure(columnCombo);
        columnCombo.setSelectedItem(null);
        columnCombo.setEditable(false);
        columnCombo.addItemListener(new ColumnSelectionListener(this));

        setLayout(new BorderLayout(10, 10));
        Component header = ComponentUtils.wrap(columnCombo);
        add(header, BorderLayout.LINE_START);

        filterPanel = new SortOrderEditor();
        add(filterPanel, BorderLayout.CENTER);

        // Must run after filterPanel is created, because the listener attached above reads it;
        // selecting the blank entry starts the editor with no column class.
        columnCombo.setSelectedIndex(0);// default
    }

    protected String[] columnNames() {
        String[] names = new String[model.getColumnCount() + 1];
        names[0] = "";
        for (int i = 0; i < model.getColumnCount(); i++) {
            names[i + 1] = model.getColumnName(i);
        }
        return names;
    }

    @Override
    public void setEnabled(boolean b) {
        ComponentUtils.setEnabledDeep(this, b);
        super.setEnabled(b);
    }

    JComboBox columnCombo;

    TableModel model;

    SortOrderEditor filterPanel;

}
