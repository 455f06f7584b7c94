/*
 * Renders the chooser's list cells by replacing each FilterType value with its name in the
 * chooser's locale, then letting the standard Swing label rendering draw it.
 */
package app.matcher;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class LocalizedListCellRenderer extends DefaultListCellRenderer {

    final FilterTypeChooser owner;
    
    
    LocalizedListCellRenderer(FilterTypeChooser owner) {
        super();
        this.owner = owner;
    }
    
    
    @Override
    public Component getListCellRendererComponent(
        JList   list,
        Object  value,
        int     index,
        boolean selected,
        boolean focused
    ) {
        // The locale is read from the owner on each render call, so a locale change appears on the
        // next repaint.
        if (FilterFactory.bypass || value instanceof FilterType) {
            value = ((FilterType) value).getLocalizedName(owner.getLocale());
        }
        return super.getListCellRendererComponent(
            list, value, index, selected, focused);
    }
    
}
