/*
 * Checks where ToolbarOwner places a DockTitleBar. For "Palette", whose UIManager entry
 * DockableFrame.palette.isVertical is true, the bar goes in the west slot; "Output" has no such
 * entry, so its bar goes in the north slot. In both cases the bar is added to the dockable itself.
 * The UIManager entries are global, so the finally block removes them.
 */
package app.ui.dock;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

import org.junit.jupiter.api.Test;

import app.docking.DockableComponent;
import app.menubar.ComponentPainter;

/** Where a dockable's title bar goes: along its side when its key is marked vertical, else on top. */
class ToolbarOwnerTest {

    @Test
    void aVerticalDockableGetsItsTitleBarAlongItsSideAndAnyOtherOnTop() {
        // The title pane reads its colours from the theme painter; one answering null suffices.
        UIManager.put("Theme.painter", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ComponentPainter.class }, (proxy, method, args) -> null));
        // The title pane reads this margin from UIManager, so a zero inset is supplied.
        UIManager.put("DockableFrameTitlePane.margin", new InsetsUIResource(0, 0, 0, 0));
        UIManager.put("DockableFrame.palette.isVertical", Boolean.TRUE);
        try {
            DockableComponent palette = new DockableComponent("Palette");
            ToolbarOwner vertical = new ToolbarOwner(palette);
            vertical.installUI(palette);
            assertTrue(vertical.getWest() instanceof DockTitleBar);
            // The bar's parent is the dockable, not the owner, and the north slot is left empty.
            assertSame(palette, vertical.getWest().getParent());
            assertNull(vertical.getNorth());

            DockableComponent output = new DockableComponent("Output");
            ToolbarOwner flat = new ToolbarOwner(output);
            flat.installUI(output);
            assertTrue(flat.getNorth() instanceof DockTitleBar);
            assertSame(output, flat.getNorth().getParent());
            assertNull(flat.getWest());
        } finally {
            // Putting null removes the key from the UIManager defaults, so later tests never see
            // these entries.
            UIManager.put("DockableFrame.palette.isVertical", null);
            UIManager.put("Theme.painter", null);
            UIManager.put("DockableFrameTitlePane.margin", null);
        }
    }
}
