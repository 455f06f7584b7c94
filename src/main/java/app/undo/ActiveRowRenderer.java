package app.undo;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A cell renderer for the right list that renders each row with either the
 * selected or the active renderer.
 */
class ActiveRowRenderer implements ListCellRenderer {
    final DualListPanel owner;

    ActiveRowRenderer(DualListPanel owner) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList jList, Object object, int index, boolean isSelected, boolean cellHasFocus) {
        // The row is mapped through the right list's model; rows the provider contains use the
        // selected renderer and all others use the active renderer.
        int mappedIndex = ModelUtils.mapIndex(owner.rightList.getModel(), index, owner.indexProvider);
        return (owner.indexProvider.contains(mappedIndex) ? owner.getSelectedRenderer() : owner.getActiveRenderer())
                .getListCellRendererComponent(jList, object, index, isSelected, cellHasFocus);
    }
}
