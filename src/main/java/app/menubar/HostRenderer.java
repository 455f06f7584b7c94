package app.menubar;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import app.color.ComboHost;

/**
 * Renders the items of a {@link ComboHost} with the look-and-feel's renderer, then lets the host
 * set the shown text from its formatter ({@link ComboHost#configureRenderer}).
 */
public class HostRenderer implements ListCellRenderer {

    private final ListCellRenderer renderer;
    private final ComboHost host;

    public HostRenderer(ListCellRenderer renderer, ComboHost host) {
        this.renderer = renderer;
        this.host = host;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component c = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        host.configureRenderer(c, value, index, isSelected, cellHasFocus);
        return c;
    }
}
