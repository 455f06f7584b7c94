package app.popup;

import app.color.PopupComponent;

/**
 * A combo box UI whose popup shows a {@link PopupComponent} panel of its combo box.
 */
public interface PopupListProvider {

    /** The panel the popup shows, or null while it shows none. */
    PopupComponent getPopupList();
}
