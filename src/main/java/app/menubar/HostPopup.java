package app.menubar;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.plaf.basic.BasicComboPopup;

import app.color.ComboHost;
import app.color.PopupComponent;

/**
 * The popup of a {@link ComboHost} combo box that names no popup class of its own: the panel the
 * host makes (a chooser) when it makes one, else the basic list. Picking a value in the panel
 * selects it in the combo box and closes the popup.
 */
public class HostPopup extends BasicComboPopup {
    private static final long serialVersionUID = 1L;

    private final ComboHost host;

    private final ItemListener commit = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                host.commitSelection();
                host.setPopupVisible(false);
            }
        }
    };

    public HostPopup(ComboHost host) {
        super(host);
        this.host = host;
    }

    @Override
    public void show() {
        PopupComponent old = host.getPopupComponent();
        if (old != null) {
            old.removeItemListener(commit);
        }
        // a fresh panel for each showing; without one the list shows as in a plain combo box
        PopupComponent panel = host.createPopupPanel();
        removeAll();
        if (panel == null) {
            add(scroller);
            super.show();
            return;
        }
        panel.setValue(host.getSelectedItem());
        panel.addItemListener(commit);
        add(panel);
        comboBox.firePopupMenuWillBecomeVisible();
        show(comboBox, 0, comboBox.getHeight());
    }

    /** The host's panel this popup shows, or null while it shows the list. */
    public PopupComponent getPopupComponent() {
        return host.getPopupComponent();
    }
}
