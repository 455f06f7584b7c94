/*
 * Builds a sort editor of stacked rows, each a checked box over a ColumnFilterPanel bound to the
 * table model, followed by a button running AddSortItemAction and trailing glue. columnPanels
 * keeps each row's filter panel in the order rows were added. getVisibilities and
 * buildRendererLookup read the panels, while setVisibilities and applyRendererLookup write to
 * them. setVisibilities removes every child and rebuilds, so the button and glue are added again
 * after the rows.
 */
package app.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import app.sort.ColumnFilter;
import app.ui.BasePanel;
import layout.store.RowColumnLayout;
import layout.store.ComponentUtils;
import layout.store.IndentedComponent;

public class SortItemEditor extends BasePanel {
    private TableModel model;
    /**
     * Filled only by createRow, one entry per row in creation order; setVisibilities clears it
     * together with the components.
     */
    List<ColumnFilterPanel> columnPanels;

    public SortItemEditor(TableModel aModel) {
        model = aModel;

        columnPanels = new ArrayList<>();
    }

    @Override
    public void initialize() {
        buildUi();
    }

    protected void buildUi() {
        setLayout(new RowColumnLayout(this, 1, 6));

        ResourceBundle aBundle = getBundle();

        add(createRow(aBundle.getString("SortItemEditor.sortBy")));

        addMoreColumnsButton(aBundle);

        add(Box.createGlue(), "vary");
    }

    private void addMoreColumnsButton(ResourceBundle aBundle) {
        JButton moreColumn = new JButton(new AddSortItemAction(this, aBundle.getString("SortItemEditor.moreColumns"), aBundle));

        // The mnemonic is the first character of the bundle string; an empty string would throw
        // StringIndexOutOfBoundsException.
        moreColumn.setMnemonic(aBundle.getString("SortItemEditor.moreColumns.mnemonic").charAt(0));

        add(ComponentUtils.wrap((Component) moreColumn));
    }

    protected Component createRow(String aLabel) {
        ResourceBundle aBundle = getBundle();

        JPanel topPane = new JPanel();

        topPane.setLayout(new RowColumnLayout(topPane, 1));

        ColumnFilterPanel aPanel = new ColumnFilterPanel(model);

        JCheckBox checkBox = new JCheckBox(aLabel);

        checkBox.setSelected(true);

        checkBox.addItemListener(new SortItemToggleListener(this, aPanel, aBundle, topPane));

        // Appending here keeps columnPanels in the same order as the rows added to the editor.
        columnPanels.add(aPanel);

        topPane.add(new IndentedComponent(checkBox, 10));

        topPane.add(aPanel);

        return topPane;
    }

    /**
     * A row whose selected column is -1 is dropped, so the result can be shorter than the row
     * count.
     */
    public ColumnVisibility[] getVisibilities() {
        List<ColumnVisibility> aList;

        aList = new ArrayList<>();

        for (ColumnFilterPanel aPanel : columnPanels) {
            int selIndex;

            selIndex = aPanel.getSelectedColumn();

            if (selIndex != -1) {
                aList.add(new ColumnVisibility(selIndex, aPanel.isActive()));
            }
        }

        return aList.toArray(new ColumnVisibility[aList.size()]);
    }

    public RendererLookup buildRendererLookup() {
        ColumnFilter[] filters;
        boolean[] defined;

        // Both arrays are sized by the model's column count, so any selected index must be below
        // it; a column that no row selects keeps a null filter.
        filters = new ColumnFilter[model.getColumnCount()];
        defined = new boolean[model.getColumnCount()];

        for (ColumnFilterPanel aPanel : columnPanels) {
            int selectedCol;

            selectedCol = aPanel.getSelectedColumn();

            // For example, rows selecting 2, -1, 0 and 2 give filters[2] from the first row and
            // filters[0] from the third; the second and fourth are ignored.
            if (selectedCol == -1) {
                continue;
            }

            // Only the first row for a column supplies its filter
            if (!defined[selectedCol]) {
                filters[selectedCol] = aPanel.getFilter();
                defined[selectedCol] = true;
            }
        }

        return new RendererProvider(this, filters);
    }

    public void applyRendererLookup(RendererLookup aProvider) {
        for (ColumnFilterPanel aPanel : columnPanels) {
            int selectedCol = aPanel.getSelectedColumn();

            // A row with no column selected is skipped, as -1 would make RendererProvider
            // throw ArrayIndexOutOfBoundsException.
            if (selectedCol == -1) {
                continue;
            }

            aPanel.setFilter(aProvider.getSortIndicator(null, selectedCol));
        }
    }

    /**
     * The first rebuilt row is labelled sortBy and every later one thenSortBy; an empty array
     * leaves only the button and glue.
     */
    public void setVisibilities(ColumnVisibility[] anArray) {
        ResourceBundle aBundle;

        aBundle = getBundle();

        removeAll();

        columnPanels.clear();

        for (int i = 0; i < anArray.length; i++) {
            ColumnVisibility visib;

            visib = anArray[i];

            if (i != 0) {
                add(createRow(aBundle.getString("SortItemEditor.thenSortBy")));
            }
            else {
                add(createRow(aBundle.getString("SortItemEditor.sortBy")));
            }

            // createRow has just appended the new row's panel, so the last entry is the one to
            // configure.
            columnPanels.get(columnPanels.size() - 1).setSelectedColumn(visib.index);
            columnPanels.get(columnPanels.size() - 1).setActive(visib.visible);
        }

        addMoreColumnsButton(aBundle);

        add(Box.createGlue(), "vary");
    }

    protected ResourceBundle getBundle() {
        return GridResources.getBundle(getLocale());
    }
}
