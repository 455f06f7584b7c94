package app.laf.aqua;

import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  repaints the enabled title bar buttons when a change event arrives
 */
public class ButtonStateListener implements Serializable, ChangeListener {
    final DockableFrame frame;

    /**
     * updates button state
     * @param event change event
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        // Only enabled buttons are repainted; the dock button is not touched here.
        if (frame.maximizeButton != null && frame.maximizeButton.isEnabled()) {
            frame.maximizeButton.repaint();
        }
        if (frame.autohideButton != null && frame.autohideButton.isEnabled()) {
            frame.autohideButton.repaint();
        }
        if (frame.hideAutohideButton != null && frame.hideAutohideButton.isEnabled()) {
            frame.hideAutohideButton.repaint();
        }
        // The close button is handled last, so the early returns cannot skip any other button.
        AbstractButton button = frame.closeButton;
        if (button == null) {
            return;
        }
        if (!button.isEnabled()) {
            return;
        }
        button.repaint();
    }

    /**
     * creates new instance
     * @param frame docking container
     */
    ButtonStateListener(final DockableFrame frame) {
        this.frame = frame;
    }
}
