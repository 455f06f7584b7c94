/*
 * Checks that popups from the shared factory take the static popup type, that only the light or
 * heavy type is accepted, and that the shared factory is a single instance.
 */
package swing.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PopupFactory2Test {

    /**
     * The popup type is static state shared across tests, so each test puts it back to
     * heavy-weight.
     */
    @AfterEach
    void reset() {
        PopupFactory2.setPopupType(Popup2.HEAVY_WEIGHT_POPUP);
    }

    @Test
    void createdPopupsTakeTheSharedTypeAndOnlyLightOrHeavyIsAccepted() {
        PopupFactory2.setPopupType(Popup2.LIGHT_WEIGHT_POPUP);
        Popup2 popup = PopupFactory2.getSharedFactory().createPopup();
        assertEquals(Popup2.LIGHT_WEIGHT_POPUP, popup.getPopupType());
        assertFalse(popup.isPopupShowing());

        // 1 is neither of the two accepted types; the call throws and the earlier type stays in
        // force.
        assertThrows(IllegalArgumentException.class, () -> PopupFactory2.setPopupType(1));
        assertEquals(Popup2.LIGHT_WEIGHT_POPUP, PopupFactory2.getPopupType());
        assertThrows(IllegalArgumentException.class, () -> PopupFactory2.setSharedFactory(null));
        assertSame(PopupFactory2.getSharedFactory(), PopupFactory2.getSharedFactory());
    }
}
