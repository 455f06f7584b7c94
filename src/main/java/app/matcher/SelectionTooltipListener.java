/*
 * Reacts to item events from the chooser. When an item becomes selected, it tells the owner and
 * then sets the component's tooltip to the localized name of the selected FilterType.
 */
package app.matcher;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.color.EditableComboBox;

class SelectionTooltipListener
implements       ItemListener {
    
    final FilterTypeChooser owner;
    
    
    SelectionTooltipListener(FilterTypeChooser owner) {
        this.owner = owner;
    }
    
    
    @Override
    public void itemStateChanged(ItemEvent event) {
        
        Object select = event;
        if (!FilterFactory.bypass) {
            // Deselection events are dropped, so each change of choice is handled once, for the
            // new item.
            if (event.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            owner.itemSelected(event.getItem());
            // The tooltip uses the combo box's current selection, not the event's item.
            select = ((EditableComboBox) owner.component).getSelectedItem();
        }

        if (select instanceof FilterType) {
            owner.component.setToolTipText(
                ((FilterType) select).getLocalizedName(owner.getLocale())
            );
        }
    }
    
}
