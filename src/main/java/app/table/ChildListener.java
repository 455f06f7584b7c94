/*
 * Passes change events from child table models on to their owning CompositeTableModel. Each event
 * is given the owner as its source and widened to all columns, and the results go out as one
 * CompoundTableModelEvent through CompoundTableModelEvent.fireCompound. When Settings.mode is 0, a
 * compound event whose inner event came from another of the owner's own children is dropped.
 * Otherwise the sub-events of an incoming compound event are copied in place of the outer event.
 */
package app.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ChildListener
        implements TableModelListener
{
    final CompositeTableModel owner;

    ChildListener(CompositeTableModel owner) {
        this.owner = owner;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        CompoundTableModelEvent ce;
        if (Settings.mode == 0) {
            if ((e instanceof CompoundTableModelEvent)) {
                // The inner event must have a source different from the event itself, and that
                // source must be in the owner's child list, for the event to be ignored.
                if (((CompoundTableModelEvent) e).getCompoundEvent() != null
                        && e.getSource() != ((CompoundTableModelEvent) e).getCompoundEvent().getSource()) {
                    // the change started in one of the own child models
                    if (owner.models != null) {
                        if (owner.models.indexOf( ((CompoundTableModelEvent) e).getCompoundEvent().getSource() ) >= 0)
                            return;
                    }
                }
            }
        }
        ce = new CompoundTableModelEvent( owner );

        if (Settings.mode == 0) {
            if ((e instanceof CompoundTableModelEvent)) {
                ce.setCompoundEvent( ((CompoundTableModelEvent) e).getCompoundEvent() );
                TableModelEvent[] events = ((CompoundTableModelEvent) e).getEvents();
                if (events != null) {
                    for (TableModelEvent event : ((CompoundTableModelEvent) e).getEvents()) {
                        // Row numbers are kept as they are, because composite row i is row i of
                        // every child. Columns become ALL_COLUMNS rather than being shifted by the
                        // child's column offset.
                        ce.add( new TableModelEvent( owner, event.getFirstRow(), event.getLastRow(), TableModelEvent.ALL_COLUMNS, event.getType() ) );
                        if (Settings.mode != 0)
                            break;
                    }
                }
            }
            if (Settings.mode == 0) {
                // Sub-events were copied, so they are fired and the method ends. With no
                // sub-events it falls through and wraps e itself.
                if ((ce.getEvents() != null) && (ce.getEvents().length != 0)) {
                    CompoundTableModelEvent.fireCompound( owner, ce );
                    return;
                }
            }
        }
        ce.add( new TableModelEvent( owner, e.getFirstRow(), e.getLastRow(), TableModelEvent.ALL_COLUMNS, e.getType() ) );
        CompoundTableModelEvent.fireCompound( owner, ce );
    }
}
