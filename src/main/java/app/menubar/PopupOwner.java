package app.menubar;

import java.awt.Component;

/**
 * State shared with ComboPopupListener: the index of the highlighted item (-1 for none) and the
 * component that draws it.
 */
class PopupOwner {
    int activeIndex = -1;
    Component component;

    PopupOwner(Component component) {
        this.component = component;
    }
}
