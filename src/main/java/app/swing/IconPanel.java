package app.swing;

import javax.swing.JPanel;

/**
 * The wizard's side panel (WizardPane.createIconPanel) and the base of ImagePage, which paints its
 * image on it. {@code active} is the wizard's run switch that WizardDefaults toggles together with
 * ImagePage.flag.
 */
public class IconPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public static boolean active;
}
