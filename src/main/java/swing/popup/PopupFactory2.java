package swing.popup;

/**
 * Shared factory for creating popups.
 */
public class PopupFactory2 {
    /**
     * -1 means no type has been set, so created popups keep their default type.
     */
    private static int popupType = -1;

    private static PopupFactory2 sharedFactory;

    /**
     * Creates a new popup; if a popup type was set with setPopupType(int type), it is applied.
     *
     * @return the new popup
     */
    public Popup2 createPopup() {
        Popup2 popup = new Popup2();
        if (popupType != -1) {
            // The shared type is static, so it applies to popups from every factory instance.
            popup.setPopupType(popupType);
        }
        return popup;
    }

    /**
     * Sets the popup type of created popups. Only 0 and 2 are accepted.
     *
     * @param type desired popup type.
     */
    public static void setPopupType(int type) {
        // Any value other than 0 or 2 is rejected, so -1 cannot be set back once a type is chosen.
        if (type != 0 && type != 2) {
            throw new IllegalArgumentException("invalid popup type. It must be JidePopup.HEAVY_WEIGHT_POPUP or JidePopup.LIGHT_WEIGHT_POPUP.");
        }
        PopupFactory2.popupType = type;
    }

    /**
     * Sets the shared factory.
     *
     * @param factory the shared factory.
     */
    public static void setSharedFactory(PopupFactory2 factory) {
        if (factory == null) {
            throw new IllegalArgumentException("JidePopupFactory can not be null");
        }
        sharedFactory = factory;
    }

    /**
     * Gets the popup type of created popups, or -1 if none was set.
     *
     * @return the popup type.
     */
    public static int getPopupType() {
        return popupType;
    }

    /**
     * Gets the shared factory, creating it on first use.
     *
     * @return the shared factory.
     */
    public static PopupFactory2 getSharedFactory() {
        // Lazy creation without locking; two threads racing here may each build a factory.
        if (sharedFactory == null) {
            sharedFactory = new PopupFactory2();
        }
        return sharedFactory;
    }
}
