package swing.popup;

/**
 * A marker interface.
 */
interface PopupCallback {
}
