package app.store;

import java.awt.Graphics;

/**
 * Paints a tab's background in place of its tabbed pane UI.
 */
public interface TabPainter {

	void paintTab(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected);
}
