/*
 * Keeps the label text in step with the DockTitle: on each title property change it copies
 * getTitleText() into the label held by TitleBarUI.
 */
package app.menubar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TitleBarTitleListener implements PropertyChangeListener {
    final TitleBarUI ui;

    protected TitleBarTitleListener(TitleBarUI titlebarui) {
        ui = titlebarui;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        if (propertychangeevent.getPropertyName().equals("title")) {
            ui.titleLabel.setText(ui.titleBar.getTitleText());
        }
    }
}
