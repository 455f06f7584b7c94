/*
 * Shares one wheel listener among spinners; each wheel event over an enabled spinner steps it
 * once, up for wheel-up.
 */
package app.component;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JSpinner;

/**
 * Gives spinners mouse-wheel support: turning the wheel over an enabled spinner steps its value,
 * up for wheel-up.
 */
public final class ComponentRegistry {

    private static final MouseWheelListener WHEEL = new MouseWheelListener() {
        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            JSpinner spinner = (JSpinner) e.getSource();
            if (!spinner.isEnabled() || e.getWheelRotation() == 0) return;
            // Negative rotation is wheel-up; only the sign counts, so one step per event.
            Object next = e.getWheelRotation() < 0 ? spinner.getNextValue() : spinner.getPreviousValue();
            // At the model's bound the next value is null and the spinner stays put.
            if (next != null) spinner.setValue(next);
        }
    };

    private ComponentRegistry() {
    }

    public static void register(JSpinner spinner) {
        // Removing first keeps repeated registration to a single listener.
        spinner.removeMouseWheelListener(WHEEL);
        spinner.addMouseWheelListener(WHEEL);
    }
}
