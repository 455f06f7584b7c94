/*
 * A list cell renderer that wraps another renderer, by default a DefaultListCellRenderer, and sets
 * each rendered component's tooltip to the string form of the cell value. Implementing UIResource
 * marks it as a renderer installed by the look and feel.
 */
package app.menubar;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.UIResource;

class TooltipCellRenderer implements ListCellRenderer, UIResource {
    /**
     * The delegate produces the whole component; this class only sets its tooltip.
     */
    private ListCellRenderer m_delegate;

    public TooltipCellRenderer(ListCellRenderer delegate) {
        m_delegate = delegate;
    }

    public TooltipCellRenderer() {
        this(new DefaultListCellRenderer());
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, 
        int index, boolean isSelected, boolean cellHasFocus) {
        Component component = m_delegate.getListCellRendererComponent(list, value, index, true, true);
        // The cast assumes the delegate returns a JComponent; a null value clears the tooltip.
        if (value != null) {
            ((JComponent) component).setToolTipText(String.valueOf(value));
        } else {
            ((JComponent) component).setToolTipText(null);
        }
        return component;
    }
}
