package app.color;

import javax.swing.JButton;

/**
 * Popup content that names the button a popup presses on Enter.
 */
public interface DefaultButtonHolder {

	JButton getDefaultButton();
}
