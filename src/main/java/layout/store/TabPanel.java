package layout.store;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import app.store.TabPainter;

/**
 * Content panel of a tab that brings its own tab painter: the tab UI lets it paint the tab's
 * background.
 */
public class TabPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private TabPainter tabPainter;

	public TabPanel() {
	}

	public TabPanel(LayoutManager layout) {
		super(layout);
	}

	public TabPainter getTabPainter() {
		return tabPainter;
	}

	public void setTabPainter(TabPainter tabPainter) {
		this.tabPainter = tabPainter;
		repaint();
	}
}
