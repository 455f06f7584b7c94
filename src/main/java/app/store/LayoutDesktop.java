package app.store;

import javax.swing.JPanel;

/**
 * The panel a docking desktop lays its views out on ({@code app.docking.DockableDesktopPane}): a
 * plain panel, whose layout its docking manager sets.
 */
public class LayoutDesktop extends JPanel {

	private static final long serialVersionUID = 1L;
}
