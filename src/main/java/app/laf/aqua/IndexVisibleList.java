package app.laf.aqua;

import javax.swing.JList;

/**
 * extension of a <code>JList</code> which ignores requests to make
 * the index -1 visible.
 */
class IndexVisibleList extends JList {
    final BaseCellModel owner;

    IndexVisibleList(BaseCellModel owner) {
        super();
        this.owner = owner;
    }

    /**
     * An index of -1 means no selection, so scrolling to it is skipped.
     */
    @Override
    public void ensureIndexIsVisible(int index) {
        if (index != -1) {
            super.ensureIndexIsVisible(index);
        }
    }
}
