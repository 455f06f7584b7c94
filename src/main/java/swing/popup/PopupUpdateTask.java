package swing.popup;

/**
 * A task that asks the popup to update itself.
 */
class PopupUpdateTask implements Runnable {
    /**
     * The enclosing popup instance.
     */
    final Popup2 popup;

    /**
     * Constructs a new task to update the given popup.
     *
     * @param popup The popup instance this task will update.
     */
    PopupUpdateTask(Popup2 popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // Kept as a Runnable so the update can be queued for later instead of run at once.
        popup.updatePopup();
    }
}
