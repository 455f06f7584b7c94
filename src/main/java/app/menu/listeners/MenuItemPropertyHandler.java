package app.menu.listeners;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;
import javax.swing.plaf.basic.BasicHTML;

class MenuItemPropertyHandler implements PropertyChangeListener {
    final MenuItemUi ui;

    MenuItemPropertyHandler(MenuItemUi ui) {
        this.ui = ui;
    }

    /**
     * Label-related changes refresh the UI; text, font and colour changes rebuild the HTML
     * renderer, as rendering depends on all three.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (name.equals("accelerator") ||
                name.equals("labelFor") ||
                name.equals("displayedMnemonic")) {
            ui.refresh();
        } else if (name.equals("text") ||
                "font".equals(name) ||
                "foreground".equals(name)) {
            // remove the old html view client property if one
            // existed, and install a new one if the text installed
            // into the menu item is html source.
            JMenuItem lbl = ((JMenuItem) evt.getSource());
            String text = lbl.getText();
            BasicHTML.updateRenderer(lbl, text);
        }
    }
}
