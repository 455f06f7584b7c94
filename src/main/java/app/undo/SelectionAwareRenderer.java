/*
 * Chooses, for each row of the owner's left list, either the owner's selected renderer or its
 * default renderer, and delegates painting to it. A row counts as selected when the owner's index
 * provider contains its mapped model index. In mode 1, a row that fails that test is also looked
 * up in a set of the owner's selected indices, which is built on first use and kept afterwards.
 */
package app.undo;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A cell renderer that determines if each cell in the left list is selected and
 * renders it using the appropriate renderer.
 */
class SelectionAwareRenderer implements ListCellRenderer {
    /**
     * Filled from owner.getSelectedIndices(). It stays null until the first mode-1 lookup of a row
     * the provider did not match, and this class never resets it.
     */
    private Set<Integer> selectedRows;
    final DualListPanel owner;

    SelectionAwareRenderer(DualListPanel owner) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList jList, Object object, int index, boolean isSelected, boolean cellHasFocus) {
        boolean value = Config.enabled;
        int mode = owner.indexProvider.getMode();
        // Translates the view index into the index space used by indexProvider before the
        // membership test.
        int mappedIndex = ModelUtils.mapIndex(owner.leftList.getModel(), index, owner.indexProvider);
        int isItemSelected = owner.indexProvider.contains(mappedIndex) ? 1 : 0;
        int isSelectedItem = mode;

        ListCellRenderer listCellRenderer;
        if (!value) {
            // In any mode other than 1, the provider test alone decides.
            if (isSelectedItem != 1) {
                if (isItemSelected != 0) {
                    listCellRenderer = owner.getSelectedRenderer();
                } else {
                    listCellRenderer = owner.getDefaultRenderer();
                }

                if (!value) {
                    return listCellRenderer.getListCellRendererComponent(jList, object, index, isSelected, cellHasFocus);
                }
            }

            isSelectedItem = isItemSelected;
        }

        if (!value) {
            fillRows:
            {
                // Only a row the provider did not match consults the cached set, so a provider
                // match is never overridden.
                if (isSelectedItem == 0) {
                    Set rows = this.selectedRows;

                    if (!value) {
                        // the selected indices are collected once and cached
                        if (rows == null) {
                            // Built only once; an empty selection gives an empty set, so every
                            // later lookup misses.
                            this.selectedRows = new HashSet<>();
                            int[] selectedIndexes = owner.getSelectedIndices();
                            int length = selectedIndexes.length;
                            int i = 0;

                            do {
                                if (i >= length) {
                                    break;
                                }

                                int selectedIndex = selectedIndexes[i];
                                this.selectedRows.add(selectedIndex);
                                i++;
                                if (value) {
                                    break fillRows;
                                }
                            } while (!value);
                        }

                        rows = this.selectedRows;
                    }

                    // The raw view index, not the mapped one, is looked up in the cached set.
                    isItemSelected = rows.contains(index) ? 1 : 0;
                }
            }

            isSelectedItem = isItemSelected;
        }

        // Example: in mode 1, if the provider misses but index 3 is in the cached set,
        // isSelectedItem becomes 1 and the selected renderer paints the row.
        if (isSelectedItem != 0) {
            listCellRenderer = owner.getSelectedRenderer();
        } else {
            listCellRenderer = owner.getDefaultRenderer();
        }

        return listCellRenderer.getListCellRendererComponent(jList, object, index, isSelected, cellHasFocus);
    }
}
