/*
 * Wraps another list cell renderer. A FilterType value is first turned into its localized name,
 * and every value then passes through the formatter. The delegate receives the result together
 * with the original list, index and selection state, and paints the cell.
 */
package app.matcher;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LocalizedRendererWrapper
implements       ListCellRenderer {

    final FilterTypeChooser     owner;
    final ListCellRenderer  delegate;
    final LocalizedValueFormatter formatter;
    
    
    LocalizedRendererWrapper(
        FilterTypeChooser owner,
        ListCellRenderer  delegate,
        LocalizedValueFormatter formatter
    ) {
        this.owner     = owner;
        this.delegate  = delegate;
        this.formatter = formatter;
    }
    
    
    @Override
    public Component getListCellRendererComponent(
        JList   list,
        Object  value,
        int     index,
        boolean selected,
        boolean focused
    ) {
        if (FilterFactory.bypass || value instanceof FilterType) {
            value = ((FilterType) value).getLocalizedName(owner.getLocale());
        }
        // The formatter runs on every value, whether it was localized or not, and gets a null
        // second argument.
        value = formatter.format(value, null);
        return delegate.getListCellRendererComponent(
            list, value, index, selected, focused
        );
    }

}
