package swing.popup;

/**
 * The helpers a popup hands to the parts put into it: the mouse support that resizes the popup
 * from its drag handles.
 */
class PopupMembers {

    private final PopupMouseSupport mouseSupport;

    PopupMembers(Popup2 popup) {
        mouseSupport = new PopupMouseSupport(popup);
    }

    PopupMouseSupport getMouseSupport() {
        return mouseSupport;
    }
}
