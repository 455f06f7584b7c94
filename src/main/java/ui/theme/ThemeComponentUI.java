package ui.theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import app.menubar.TabbedPaneUi;

/**
 * Themed tab UI: the tab strip is filled with a gradient of the tab colours, the selected tab
 * with its own, and the content border is drawn edge by edge with a gap where the selected tab
 * meets it. The colours come from the look and feel defaults ("TabbedPane.*") and a TabTheme;
 * subclasses recolour by state and look version (updateTabColors, updateLabelBounds).
 */
public class ThemeComponentUI extends TabbedPaneUi {

	protected Color lightColor;
	protected Color lightShadow;
	protected Color selectedHighlight;
	protected Color selectedShadow;
	protected Color selectedDark;

	/** Strip gradient (A to B) and selected tab gradient (C to D); null: plain fill. */
	protected Color tabColorA;
	protected Color tabColorB;
	protected Color tabColorC;
	protected Color tabColorD;

	protected boolean useAltColors;
	protected boolean isFlat;

	/** Scratch rectangle for tab bounds while painting. */
	protected final Rectangle scratchRects = new Rectangle();

	private TabTheme theme;
	private int tabState;
	private int uiVersion;
	private Color borderColor;
	private PropertyChangeListener lookListener;

	public static ComponentUI createUI(JComponent c) {
		return new ThemeComponentUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		tabState = UIManager.getInt("TabbedPane.tabState");
		uiVersion = UIManager.getInt("TabbedPane.uiVersion");
		useAltColors = UIManager.getBoolean("TabbedPane.useAltColors");
		isFlat = UIManager.getBoolean("TabbedPane.flat");
		theme = new TabTheme(color("TabbedPane.light", Color.WHITE), color("TabbedPane.darkShadow", Color.DARK_GRAY),
				color("TabbedPane.focus", new Color(99, 130, 191)));
		updateTabColors();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		lookListener = e -> updateTabColors();
		tabPane.addPropertyChangeListener("lookVersion", lookListener);
	}

	@Override
	protected void uninstallListeners() {
		tabPane.removePropertyChangeListener("lookVersion", lookListener);
		super.uninstallListeners();
	}

	/** Always one scrolling row: the edges are drawn against the tab strip (its viewport). */
	@Override
	protected boolean usesScrollLayout() {
		return true;
	}

	private static Color color(String key, Color fallback) {
		Color value = UIManager.getColor(key);
		return value != null ? value : fallback;
	}

	protected TabTheme getTheme() {
		return theme;
	}

	/** Drawing state of the tabs (the border styles 1 to 11 of the subclasses). */
	protected int getTabState() {
		return tabState;
	}

	protected int getUiVersion() {
		return uiVersion;
	}

	protected Color getBorderColor() {
		return borderColor;
	}

	/** Edge colours from the defaults, then the tab colours. */
	public void updateTabColors() {
		highlight = color("TabbedPane.highlight", Color.WHITE);
		lightColor = color("TabbedPane.light", highlight);
		lightShadow = color("TabbedPane.shadow", Color.GRAY);
		shadow = color("TabbedPane.darkShadow", Color.DARK_GRAY);
		selectedHighlight = color("TabbedPane.selectHighlight", highlight);
		selectedShadow = lightShadow;
		selectedDark = shadow;
		borderColor = color("TabbedPane.borderColor", shadow);
		updateLabelBounds();
	}

	/** Tab colours: the strip from light to the pane background, the selected tab from the selected colour to light. */
	protected void updateLabelBounds() {
		tabColorA = lightColor;
		tabColorB = tabPane.getBackground();
		tabColorC = selectedColor;
		tabColorD = lightColor;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ensureCurrentLayout();
		paintBackground(g, c);
		super.paint(g, c);
	}

	/** Fills an opaque pane with its background. */
	public void paintBackground(Graphics g, Component c) {
		if (tabPane.isOpaque()) {
			g.setColor(tabPane.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
	}

	/** Fills r, the strip along the tabs, with the A-to-B gradient running away from the content. */
	protected void paintTabArea(Graphics g, Rectangle r, int tabPlacement) {
		fillGradient(g, r, tabColorA, tabColorB, tabPlacement);
	}

	/** The selected tab gets the C-to-D gradient when both are set. */
	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		if (isSelected && tabColorC != null && tabColorD != null) {
			fillGradient(g, new Rectangle(x, y, w, h), tabColorC, tabColorD, tabPlacement);
		} else {
			super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
		}
	}

	private static void fillGradient(Graphics g, Rectangle r, Color from, Color to, int tabPlacement) {
		if (from == null || to == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		Paint old = g2.getPaint();
		boolean vertical = tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT;
		g2.setPaint(vertical ? new GradientPaint(r.x, r.y, from, r.x + r.width, r.y, to)
				: new GradientPaint(r.x, r.y, from, r.x, r.y + r.height, to));
		g2.fillRect(r.x, r.y, r.width, r.height);
		g2.setPaint(old);
	}

	/** The content border edge by edge (each can be redrawn by a subclass). */
	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement) {
		Rectangle r = getContentBorderBounds(tabPlacement);
		if (r == null) {
			return;
		}
		int selectedIndex = tabPane.getSelectedIndex();
		paintTopBorder(g, tabPlacement, selectedIndex, r.x, r.y, r.width, r.height);
		paintLeftBorder(g, tabPlacement, selectedIndex, r.x, r.y, r.width, r.height);
		paintBottomBorder(g, tabPlacement, selectedIndex, r.x, r.y, r.width, r.height);
		paintRightBorder(g, tabPlacement, selectedIndex, r.x, r.y, r.width, r.height);
	}

	/** The selected tab's span along the edge its tabs sit on, or null when it is not on that edge or not shown. */
	private Rectangle selectedGap(int tabPlacement, int edge, int selectedIndex) {
		if (tabPlacement != edge || selectedIndex < 0 || selectedIndex >= rects.length) {
			return null;
		}
		Rectangle tab = getTabBounds(selectedIndex, scratchRects);
		if (scrollableTabLayoutEnabled() && !tabViewport.getBounds().intersects(tab)) {
			return null;
		}
		return tab;
	}

	protected void paintTopBorder(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
		g.setColor(selectedHighlight);
		Rectangle gap = selectedGap(tabPlacement, SwingConstants.TOP, selectedIndex);
		if (gap == null) {
			g.drawLine(x, y, x + w - 2, y);
		} else {
			g.drawLine(x, y, gap.x - 1, y);
			g.drawLine(gap.x + gap.width, y, x + w - 2, y);
		}
	}

	protected void paintLeftBorder(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
		g.setColor(selectedHighlight);
		Rectangle gap = selectedGap(tabPlacement, SwingConstants.LEFT, selectedIndex);
		if (gap == null) {
			g.drawLine(x, y, x, y + h - 2);
		} else {
			g.drawLine(x, y, x, gap.y - 1);
			g.drawLine(x, gap.y + gap.height, x, y + h - 2);
		}
	}

	protected void paintBottomBorder(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
		g.setColor(shadow);
		Rectangle gap = selectedGap(tabPlacement, SwingConstants.BOTTOM, selectedIndex);
		if (gap == null) {
			g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
		} else {
			g.drawLine(x, y + h - 1, gap.x - 1, y + h - 1);
			g.drawLine(gap.x + gap.width, y + h - 1, x + w - 1, y + h - 1);
		}
	}

	protected void paintRightBorder(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
		g.setColor(shadow);
		Rectangle gap = selectedGap(tabPlacement, SwingConstants.RIGHT, selectedIndex);
		if (gap == null) {
			g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
		} else {
			g.drawLine(x + w - 1, y, x + w - 1, gap.y - 1);
			g.drawLine(x + w - 1, gap.y + gap.height, x + w - 1, y + h - 1);
		}
	}
}
