package app.menubar;

import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.basic.BasicListUI;

/**
 * Selection listener that records the row holding the newly selected index before the base handler
 * runs.
 */
public class ListSelectionUpdater extends BasicListUI.ListSelectionHandler {

    /**
     * Creates a new <code>ListSelectionUpdater</code>
     * 
     * @param owner   owner object
     */
    public ListSelectionUpdater(GroupableListUI owner) {
        // Qualified superclass constructor call, needed because the base handler is an inner class
        // of the list UI.
        owner.super();
        this.owner = owner;
    }

    /**
     * Invoked when the selection changes in the current <code>JList</code>.
     * 
     * @param event the list selection which has changed
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        owner.maybeUpdateLayoutState();
        // track the row of the newly selected index
        if (!owner.needsLayout) {
            // Skipped while a layout is pending, since row offsets are only meaningful after the
            // layout state is current.
            owner.selectedRow = owner.getRowOffset(owner.list.getSelectedIndex());
        }
        super.valueChanged(event);
    }

    /**
     * Object that owns this handler
     */
    final GroupableListUI owner;
}
