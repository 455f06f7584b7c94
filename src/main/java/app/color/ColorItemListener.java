/*
 * When the chooser panel selects a color, this updates the menu's swatch and color, redraws the
 * menu, and fires an action event to the menu's listeners.
 */
package app.color;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ColorItemListener implements ItemListener {
    final ColorMenu menu;

    ColorItemListener(ColorMenu m)
    {
        this.menu = m;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if( e.getStateChange() == ItemEvent.SELECTED ) {
            menu.swatchIcon.setColor((Color) e.getItem());
            // setColor detaches this listener while writing the color back to the panel, so this
            // method is not re-entered.
            menu.setColor((Color) e.getItem());
            menu.refresh();
            menu.repaint();

            ActionEvent action = new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, "");

            menu.fireActionPerformed(action);
        }
    }
}
