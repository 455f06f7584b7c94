package app.color;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List renderer that shows each font name in its own font (at the list's size), drawing through
 * the renderer it wraps.
 */
public class FontRenderer implements ListCellRenderer<Object>
{
    private final ListCellRenderer<Object> base;

    @SuppressWarnings("unchecked")
    public FontRenderer(ListCellRenderer<?> base)
    {
        this.base = (ListCellRenderer<Object>) base;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        Component c = base.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null && c != null)
        {
            int size = list != null && list.getFont() != null ? list.getFont().getSize() : 12;
            c.setFont(new Font(value.toString(), Font.PLAIN, size));
        }
        return c;
    }
}
