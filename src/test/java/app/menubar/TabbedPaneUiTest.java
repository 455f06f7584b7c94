package app.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import app.store.BaseTabbedPane;

/** Tabs of a BaseTabbedPane under TabbedPaneUi: wrapped into runs, scrolled in one row, stepped through. */
class TabbedPaneUiTest {

    private static BaseTabbedPane pane(int policy, int tabs) {
        BaseTabbedPane pane = new BaseTabbedPane(JTabbedPane.TOP, policy);
        pane.setUI(new TabbedPaneUi());
        for (int i = 0; i < tabs; i++) {
            pane.addTab("Tab number " + i, new JLabel("content " + i));
        }
        pane.setSize(300, 200);
        pane.doLayout();
        return pane;
    }

    @Test
    void wrapLayoutPutsTheSelectedRunNextToTheContent() {
        BaseTabbedPane pane = pane(JTabbedPane.WRAP_TAB_LAYOUT, 4);
        assertEquals(2, pane.getTabRunCount());
        Rectangle first = pane.getBoundsAt(0);
        Rectangle third = pane.getBoundsAt(2);
        // tab 0 is selected: its run is rotated to the content edge, below the other run
        assertTrue(first.y > third.y);
        Rectangle content = pane.getComponentAt(0).getBounds();
        assertTrue(content.y >= first.y + first.height);
        assertEquals(2, pane.getUI().tabForCoordinate(pane, third.x + 3, third.y + 3));
    }

    @Test
    void scrollLayoutKeepsOneRowAndTheNavigateActionWrapsAround() {
        BaseTabbedPane pane = pane(JTabbedPane.SCROLL_TAB_LAYOUT, 4);
        assertEquals(1, pane.getTabRunCount());
        assertEquals(pane.getBoundsAt(0).y, pane.getBoundsAt(3).y);
        pane.setSelectedIndex(3);
        new TabNavigateAction().actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, "next"));
        assertEquals(0, pane.getSelectedIndex());
    }

    @Test
    void scrollLayoutPlacesTheContentInsideTheContentInsets() {
        BaseTabbedPane pane = pane(JTabbedPane.SCROLL_TAB_LAYOUT, 2);
        pane.setContentInsets(new Insets(7, 9, 11, 13));
        pane.doLayout();
        Rectangle content = pane.getComponentAt(0).getBounds();
        assertEquals(9, content.x);
        assertEquals(300 - 9 - 13, content.width);
        assertEquals(200 - 11, content.y + content.height);
    }
}
