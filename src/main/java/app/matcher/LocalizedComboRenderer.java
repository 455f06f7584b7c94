/*
 * Gives the combo box the text for each item; FilterType items show their name in the owning
 * chooser's locale.
 */
package app.matcher;

import javax.swing.JComboBox;

import app.store.ComboBoxTextAdapter;

class LocalizedComboRenderer extends ComboBoxTextAdapter {

    final FilterTypeChooser owner;
    
    
    LocalizedComboRenderer(
        FilterTypeChooser owner,
        JComboBox     combo
    ) {
        super(combo);
        this.owner = owner;
    }
    
    
    @Override
    protected String getDisplayText(Object value) {
        
        // Values that are not FilterType keep the adapter's default text unless the bypass flag is
        // set.
        return !FilterFactory.bypass && !(value instanceof FilterType) ?
            super.getDisplayText(value) :
            ((FilterType) value).getLocalizedName(owner.getLocale());

    }
}
