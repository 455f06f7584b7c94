package app.laf.aqua;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The popup of a {@link ComboBoxUIOverride} combo box that names no popup of its own: the basic
 * combo popup, over a list that ignores requests to make index -1 (no selection) visible.
 */
class BaseCellModel extends BasicComboPopup {
    private static final long serialVersionUID = 1L;

    BaseCellModel(JComboBox comboBox) {
        super(comboBox);
    }

    @Override
    protected JList createList() {
        return new IndexVisibleList(this);
    }
}
