package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A floating popup torn off its owner floats its dockable on the manager's desktop. */
class FloatingFrameControllerTest {

    @Test
    void detachingFloatsTheDockableOnTheDesktopOnceAndReattachingHidesItsTitleBar() {
        DockableDesktopPane desktop = new DockableDesktopPane();
        FloatingFrameController popup = new FloatingFrameController(desktop.getDockingManager()) {
            private static final long serialVersionUID = 1L;

            @Override
            public DockableComponent createDockable() {
                return new DockableComponent("Find");
            }
        };
        DockableComponent find = popup.getDockable();
        List<Object> changes = new ArrayList<>();
        popup.addPropertyChangeListener("detached", e -> changes.add(e.getNewValue()));

        // a veto on floating leaves the popup attached: its change is taken back
        VetoableChangeListener veto = e -> {
            throw new PropertyVetoException("docked", e);
        };
        find.addVetoableChangeListener(veto);
        popup.setDetached(true);
        assertFalse(find.isFloating());
        assertEquals(List.of(true, false), changes);
        find.removeVetoableChangeListener(veto);
        changes.clear();

        popup.setDetached(true);
        popup.setDetached(true);
        assertTrue(find.isFloating());
        assertTrue(find.isOnDesktop());

        popup.setDetached(false);
        assertFalse(find.isShowTitleBar());
        assertEquals(List.of(true, false), changes);
        desktop.disposeDockingManager();
    }
}
