/*
 * Calls menuUI.updateMnemonic whenever a property change event reports the "mnemonic" property and
 * ignores every other property name.
 */
package ui.menu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class MnemonicChangeHandler implements PropertyChangeListener {
    final FolderTree menuUI;

    MnemonicChangeHandler(FolderTree menuUI) {
        super();
        this.menuUI = menuUI;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("mnemonic"))
            menuUI.updateMnemonic();
    }
}
