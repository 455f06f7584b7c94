/*
 * Supplies the Swing UI factory, which returns a new ThemedComponentUI for every component.
 */
package ui.themed;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import ui.defaults.BaseComponentUI;

public class ThemedComponentUI extends BaseComponentUI {
	public static ComponentUI createUI(@SuppressWarnings("unused") JComponent c) {
        return new ThemedComponentUI();
    }
}
