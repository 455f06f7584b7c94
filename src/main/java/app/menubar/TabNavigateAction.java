/*
 * Swing action that asks the tabbed pane's TabbedPaneUi to call navigateSelectedTab(1); the event
 * source must be a JTabbedPane whose UI is a TabbedPaneUi.
 */
package app.menubar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class TabNavigateAction extends AbstractAction {

    private static final long serialVersionUID = -6961702501242792445L;

    public void actionPerformed(ActionEvent ae) {
        JTabbedPane tabPane = (JTabbedPane)ae.getSource();
        TabbedPaneUi ui = (TabbedPaneUi)tabPane.getUI();
        ui.navigateSelectedTab(1);
    }
}
