package app.menubar;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ButtonUI;

public class ButtonMouseHandler extends MouseInputAdapter {

    /**
     * Creates a new ButtonMouseHandler
     * 
     * @param owner Owning UI
     */
    protected ButtonMouseHandler(ButtonUI owner) {
        super();
        this.owner = owner;
    }

    /**
     * Arms and presses the button on a left click inside it. A press that
     * follows the previous one within the multi-click threshold is consumed.
     * 
     * @param e
     *            MouseEvent from the UI
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            AbstractButton button = (AbstractButton) e.getSource();
            if (button.contains(e.getX(), e.getY())) {
                // A press within the threshold of the previous press is swallowed, and its release
                // is swallowed too. The time is recorded before that check, so a steady run of
                // fast clicks keeps being consumed.
                long multiClickThreshhold = button.getMultiClickThreshhold();
                long lastTime = this.lastClickTime;
                long currentTime = this.lastClickTime = e.getWhen();
                if (lastTime != -1 && currentTime - lastTime < multiClickThreshhold) {
                    this.clickConsumed = true;
                    return;
                }
                ButtonModel model = button.getModel();
                // The time is recorded even for a disabled button, so a fast second click is still
                // consumed after it is enabled.
                if (!model.isEnabled()) {
                    // Disabled buttons ignore all input...
                    return;
                }
                if (!model.isArmed()) {
                    // button not armed, should be
                    model.setArmed(true);
                }
                model.setPressed(true);
                // Focus is taken only by a button that allows focus requests.
                if (!button.hasFocus() && button.isRequestFocusEnabled()) {
                    button.requestFocus();
                }
            }
        }
    }

    /**
     * Releases and disarms the button, unless the matching press was consumed
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            // Consumes the release that matches a swallowed press and resets the flag for the next
            // click.
            if (this.clickConsumed) {
                this.clickConsumed = false;
                return;
            }
            AbstractButton b = (AbstractButton)e.getSource();
            ButtonModel model = b.getModel();
            model.setPressed(false);
            model.setArmed(false);
        }
    }

    /**
     * Turns the rollover on and re-arms a pressed button when the mouse enters it
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        AbstractButton button = (AbstractButton) e.getSource();
        ButtonModel model = button.getModel();
        // Rollover is not turned on while the left button is held down.
        if (button.isRolloverEnabled() && !SwingUtilities.isLeftMouseButton(e)) {
            model.setRollover(true);
        }

        // A button that was pressed, left, and re-entered is armed again, so releasing over it
        // still fires.
        if (model.isPressed()) {
            model.setArmed(true);
        }
    }

    /**
     * When the mouse exits the button the rollover should be cancelled
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseExited(MouseEvent e) {
        AbstractButton button = (AbstractButton) e.getSource();
        ButtonModel model = button.getModel();
        if (button.isRolloverEnabled()) {
            model.setRollover(false);
        }
        // Disarming on exit means a release outside the button does not fire it.
        model.setArmed(false);
    }

    private long lastClickTime = -1L;
    private boolean clickConsumed = false;
    final ButtonUI owner;
}
