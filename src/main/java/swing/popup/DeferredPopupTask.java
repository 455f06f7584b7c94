package swing.popup;

/**
 * A deferred callback into the popup.
 */
class DeferredPopupTask implements Runnable {
    /**
     * The popup instance with which this task is working.
     */
    final Popup2 popup;

    /**
     * Creates a deferred-callback task for the given popup.
     *
     * @param popup The parent popup instance to forward the deferred call to.
     */
    DeferredPopupTask(Popup2 popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // Runs the popup's deferred show step when this task is executed.
        popup.__showPopup();
    }
}
