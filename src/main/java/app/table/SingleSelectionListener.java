/*
 * Keeps a single selection across all the models of a ListSelectionSupport. When a row becomes
 * selected in one model, every other model is cleared.
 */
package app.table;

import java.util.Iterator;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SingleSelectionListener implements ListSelectionListener {

    final ListSelectionSupport owner;

    SingleSelectionListener(ListSelectionSupport owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events from sources that are not ListSelectionModels skip the anchor check and still
        // clear the other models.
        if (e.getSource() instanceof ListSelectionModel) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            int anchor = lsm.getAnchorSelectionIndex();
            // Clearing another model fires events back here. Because that model's anchor is -1 or
            // no longer selected, those events return at this check instead of clearing further.
            if(anchor == -1) return;
            if (!lsm.isSelectedIndex(anchor)) return;
        }
        Iterator<ListSelectionModel> itr = owner.models.iterator(); 
        while(itr.hasNext()) {
            ListSelectionModel m = itr.next();
            // The model that raised the event keeps its selection.
            if(m != e.getSource()) {
                m.clearSelection();
            }
        }
    }
}
