/*
 * Declares a public hook for processing one key binding on a component.
 */
package app.color;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public interface KeyBindingTarget {

    public boolean processKeyBinding(KeyStroke keyStroke, KeyEvent keyEvent,
            int n, boolean bl);
}
