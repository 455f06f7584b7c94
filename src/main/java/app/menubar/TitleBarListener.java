/*
 * Keeps a title bar in step with its dockable frame by reacting to property-change events by name.
 * Each recognised property name runs one branch that reads the frame's current action or value and
 * pushes it onto the matching title-bar button, label or layout; unrecognised names change
 * nothing. Button enabled states mirror the enabled flag of the frame's corresponding action, and
 * several branches pick a button mode that ToolButtonBase maps to an icon set. Many branches end
 * by clearing rollover on each existing button and re-running visibility or layout on the title
 * bar.
 */
package app.menubar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

public class TitleBarListener implements PropertyChangeListener {
    /**
     * Title bar whose buttons, label and dockable frame every branch reads and updates.
     */
    final Flags titleBar;
    public TitleBarListener(Flags titleBar) {
        this.titleBar = titleBar;
    }
    /**
     * Compares the event's property name against a fixed chain of names; only the first matching
     * branch runs.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String property = e.getPropertyName();
        if ("active".equals(property)) {
            // Active state is recomputed by a static helper given the title bar, not taken from
            // the event's new value.
            Flags.updateActiveState(titleBar);
        } else if ("maximizable".equals(property)) {
            // The enabled state is copied from the frame's maximize action, not from the event
            // value.
            titleBar.setButtonEnabled(titleBar.maximizeButton,
                    titleBar.dockableFrame.getMaximizeAction().isEnabled());
        } else if ("hidable".equals(property)) {
            titleBar.setButtonEnabled(titleBar.closeButton,
                    titleBar.dockableFrame.getCloseAction().isEnabled());
        } else if ("autohideShowing".equals(property)) {
            titleBar.setButtonEnabled(titleBar.hideAutohideButton,
                    titleBar.dockableFrame.getHideAutohideAction().isEnabled());
            // Besides enabling the hide-autohide button, the whole set of button states is
            // refreshed.
            titleBar.updateButtonStates();
        } else if ("dockable".equals(property)) {
            titleBar.setButtonEnabled(titleBar.floatingButton,
                    titleBar.dockableFrame.getFloatingAction().isEnabled());
            clearRollovers();
        } else if ("autohidable".equals(property)) {
            titleBar.setButtonEnabled(titleBar.autohideButton,
                    titleBar.dockableFrame.getAutohideAction().isEnabled());
        } else if ("floatable".equals(property)) {
            titleBar.setButtonEnabled(titleBar.floatingButton,
                    titleBar.dockableFrame.getFloatingAction().isEnabled());
        } else if ("autohide".equals(property) || "autohideShowing".equals(property)) {
            titleBar.setButtonEnabled(titleBar.autohideButton,
                    titleBar.dockableFrame.getAutohideAction().isEnabled());
            titleBar.setButtonEnabled(titleBar.floatingButton,
                    titleBar.dockableFrame.getFloatingAction().isEnabled());
            // MODE_PRESSED is the mode under which ToolButtonBase paints the stop-autohide icons.
            titleBar.setButtonState(titleBar.autohideButton, ToolButtonBase.MODE_PRESSED);
            clearRollovers();
            titleBar.updateButtonVisibility();
        } else if ("docked".equals(property)) {
            titleBar.setButtonEnabled(titleBar.autohideButton,
                    titleBar.dockableFrame.getAutohideAction().isEnabled());
            titleBar.setButtonEnabled(titleBar.floatingButton,
                    titleBar.dockableFrame.getFloatingAction().isEnabled());
            // Only docking moves the floating button to MODE_SELECTED, which paints the float
            // icons; undocking leaves its mode as it was.
            if (Boolean.TRUE.equals(e.getNewValue())) {
                titleBar.setButtonState(titleBar.floatingButton, ToolButtonBase.MODE_SELECTED);
            }
            // The autohide button returns to MODE_ROLLOVER, the autohide icon set, on every docked
            // change.
            titleBar.setButtonState(titleBar.autohideButton, ToolButtonBase.MODE_ROLLOVER);
            clearRollovers();
            titleBar.updateButtonVisibility();
        } else if ("maximized".equals(property)) {
            // Maximized shows the restore icons (MODE_PRESSED_SELECTED); otherwise the maximize
            // icons (MODE_ROLLOVER_SELECTED).
            if (Boolean.TRUE.equals(e.getNewValue())) {
                titleBar.setButtonState(titleBar.maximizeButton, ToolButtonBase.MODE_PRESSED_SELECTED);
            } else {
                titleBar.setButtonState(titleBar.maximizeButton, ToolButtonBase.MODE_ROLLOVER_SELECTED);
            }
            clearRollovers();
            titleBar.updateButtonVisibility();
        } else if ("floated".equals(property)) {
            titleBar.setButtonEnabled(titleBar.autohideButton,
                    titleBar.dockableFrame.getAutohideAction().isEnabled());
            // Floating switches the floating button to MODE_DISABLED, the unfloat icon set; a
            // false value leaves its mode untouched.
            if (Boolean.TRUE.equals(e.getNewValue())) {
                titleBar.setButtonState(titleBar.floatingButton, ToolButtonBase.MODE_DISABLED);
            }
            clearRollovers();
            titleBar.updateButtonVisibility();
        } else if ("closeAction".equals(property) || "autohideAction".equals(property)
                || "hideAutohideAction".equals(property) || "floatingAction".equals(property)
                || "maximizeAction".equals(property)) {
            // Replacing any button action makes the frame reinstall its UI so the buttons pick up
            // the new action.
            titleBar.dockableFrame.updateUI();
        } else if ("availableButtons".equals(property)) {
            titleBar.dockableFrame.updateUI();
        } else if ("title".equals(property)) {
            // A title label component that is not a JLabel keeps whatever text it has.
            if (!(titleBar.titleLabel instanceof JLabel)) {
                return;
            }
            ((JLabel) titleBar.titleLabel).setText(titleBar.dockableFrame.getTitle());
        } else if ("frameIcon".equals(property)) {
            // With icons turned off the frame icon is never shown, even when it changes.
            if (!titleBar.showIcon) {
                return;
            }
            if (!(titleBar.titleLabel instanceof JLabel)) {
                return;
            }
            ((JLabel) titleBar.titleLabel).setIcon(titleBar.dockableFrame.getFrameIcon());
        } else if ("visible".equals(property)) {
            // Components are re-added only when becoming visible; hiding just clears rollovers.
            if (Boolean.TRUE.equals(e.getNewValue())) {
                titleBar.addComponents();
                titleBar.invalidate();
            }
            clearRollovers();
        } else if ("ToolTipText".equals(property)) {
            // This branch returns early on a missing frame; the same tooltip goes on both the bar
            // and its label.
            if (titleBar.dockableFrame == null) {
                return;
            }
            String tip = titleBar.dockableFrame.getToolTipText();
            titleBar.setToolTipText(tip);
            titleBar.titleLabel.setToolTipText(tip);
        } else if ("rearrangable".equals(property)) {
            titleBar.invalidate();
        } else if ("showGripper".equals(property)) {
            titleBar.invalidate();
        } else if ("showTitleBar".equals(property)) {
            titleBar.addComponents();
            titleBar.revalidate();
        } else if ("titleBarComponent".equals(property)) {
            // A null title-bar component adds nothing but still invalidates the layout.
            if (titleBar.dockableFrame.getTitleBarComponent() != null) {
                titleBar.add(titleBar.dockableFrame.getTitleBarComponent());
            }
            titleBar.invalidate();
        } else if ("titleLabelComponent".equals(property)) {
            titleBar.dockableFrame.updateUI();
        } else if ("additionalButtonActions".equals(property)) {
            // Buttons for the extra actions are rebuilt before components are re-added, so the
            // layout pass includes them.
            titleBar.updateActionButtons();
            titleBar.addComponents();
            titleBar.revalidate();
        }

    }
    /**
     * Resets the model rollover flag of each title-bar button that exists, so no button keeps a
     * hover highlight from before the state change; absent buttons are skipped.
     */
    private void clearRollovers() {
        if (titleBar.closeButton != null) {
            titleBar.closeButton.getModel().setRollover(false);
        }
        if (titleBar.hideAutohideButton != null) {
            titleBar.hideAutohideButton.getModel().setRollover(false);
        }
        if (titleBar.autohideButton != null) {
            titleBar.autohideButton.getModel().setRollover(false);
        }
        if (titleBar.floatingButton != null) {
            titleBar.floatingButton.getModel().setRollover(false);
        }
        if (titleBar.maximizeButton == null) {
            return;
        }
        titleBar.maximizeButton.getModel().setRollover(false);
    }
}
