package app.color;

import java.awt.event.ItemEvent;

/**
 * <b>SelectionPropertyListener</b> listens to property changes of a
 * ComboHost and turns them into item events.
 */
class SelectionPropertyListener
    implements java.beans.PropertyChangeListener
{
    final ComboHost combo;

    SelectionPropertyListener(ComboHost combo)
    {
        this.combo = combo;
    }

    /**
     * Fires an ItemStateChanged ItemEvent on ComboHost for both
     * previous and current selection.
     */
    @Override
    public void propertyChange(
        java.beans.PropertyChangeEvent e
        )
    {
        // Captured before setSelection so the DESELECTED event below carries the item that was
        // selected until now, not the new one.
        Object oldItem = combo.getSelectedItem();
        // The false flag keeps setSelectedItemChecked from firing. Both item events are then fired here,
        // deselect first and select second.
        combo.setSelectedItemChecked(e.getNewValue(), false);

        combo.fireItemStateChanged(
            new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED,
                          oldItem, ItemEvent.DESELECTED));

        combo.fireItemStateChanged(
            new ItemEvent(combo, ItemEvent.ITEM_STATE_CHANGED,
                          e.getNewValue(), ItemEvent.SELECTED));
    }
}
