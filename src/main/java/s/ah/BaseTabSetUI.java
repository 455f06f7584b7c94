package s.ah;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import app.menubar.TabLabelRenderer;
import app.menubar.TabNavigationButton;
import app.menubar.TabbedPaneUi;
import app.store.BaseTabbedPane;
import app.store.TabPainter;
import layout.store.TabPanel;

/**
 * TabbedPaneUi whose tabs are painted in three steps a look and feel can override: the
 * background (a painter of the pane or of the tab's TabPanel takes over), the title and icon
 * through a TabLabelRenderer, and the focus indicator of the selected tab. Its arrow buttons are
 * TabNavigationButtons.
 */
public class BaseTabSetUI extends TabbedPaneUi {

	/** The pane this UI is installed on (public: its arrow buttons read its tab placement). */
	public BaseTabbedPane tabbedPane;

	/** Bounds of the selected tab while it is painted. */
	protected Rectangle selectedArea;

	protected Color focusColor;

	private final TabLabelRenderer renderer = new TabLabelRenderer();

	public static ComponentUI createUI(JComponent c) {
		return new BaseTabSetUI();
	}

	@Override
	public void installUI(JComponent c) {
		tabbedPane = (BaseTabbedPane) c;
		super.installUI(c);
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		focusColor = UIManager.getColor("TabbedPane.focus");
		if (focusColor == null) {
			focusColor = Color.DARK_GRAY;
		}
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		tabbedPane = null;
		selectedArea = null;
	}

	protected Color getFocusColor() {
		return focusColor;
	}

	/** Whether the run of the selected tab is moved next to the content (off here). */
	protected boolean isRotatable() {
		return false;
	}

	@Override
	protected boolean shouldRotateTabRuns(int tabPlacement) {
		return isRotatable();
	}

	@Override
	protected TabNavigationButton createArrowButton(int direction) {
		TabNavigationButton button = new TabNavigationButton(this);
		button.setDirection(direction);
		return button;
	}

	/** Sets the renderer to tab tabIndex: title, icon (the disabled one on a disabled tab), font, colours. */
	protected void configureRenderer(TabLabelRenderer renderer, int tabIndex) {
		boolean enabled = tabbedPane.isEnabled() && tabbedPane.isEnabledAt(tabIndex);
		renderer.setText(tabbedPane.getTitleAt(tabIndex));
		Icon icon = enabled ? tabbedPane.getIconAt(tabIndex) : tabbedPane.getDisabledIconAt(tabIndex);
		renderer.setIcon(icon);
		renderer.setIconTextGap(textIconGap);
		renderer.setFont(tabbedPane.getFont());
		renderer.setEnabled(enabled);
		Color foreground = tabbedPane.getForegroundAt(tabIndex);
		renderer.setForeground(foreground != null ? foreground : tabbedPane.getForeground());
		Color background = tabbedPane.getBackgroundAt(tabIndex);
		renderer.setBackground(background != null ? background : tabbedPane.getBackground());
		renderer.setToolTipText(tabbedPane.getToolTipTextAt(tabIndex));
	}

	@Override
	protected void paintTab(Graphics g, int tabPlacement, int tabIndex, boolean isSelected) {
		Rectangle r = rects[tabIndex];
		if (isSelected) {
			selectedArea = new Rectangle(r);
		}
		paintTabBackground(g, tabPlacement, tabIndex, r.x, r.y, r.width, r.height, isSelected);
		g.setColor(shadow);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		Insets insets = getTabInsets(tabPlacement, tabIndex);
		Rectangle textRect = new Rectangle(
				r.x + insets.left + 1 + getTabLabelShiftX(tabPlacement, tabIndex, isSelected),
				r.y + insets.top + 1 + getTabLabelShiftY(tabPlacement, tabIndex, isSelected),
				Math.max(0, r.width - insets.left - insets.right - 2),
				Math.max(0, r.height - insets.top - insets.bottom - 2));
		Rectangle iconRect = new Rectangle(textRect.x, textRect.y, 0, 0);
		if (tabbedPane.getTabComponentAt(tabIndex) == null) {
			configureRenderer(renderer, tabIndex);
			Icon icon = renderer.getIcon();
			if (icon != null) {
				iconRect.setBounds(textRect.x, textRect.y + (textRect.height - icon.getIconHeight()) / 2,
						icon.getIconWidth(), icon.getIconHeight());
			}
			renderer.setBounds(0, 0, textRect.width, textRect.height);
			Graphics cg = g.create(textRect.x, textRect.y, textRect.width, textRect.height);
			try {
				renderer.paint(cg);
			} finally {
				cg.dispose();
			}
		}
		if (isSelected && tabbedPane.isFocusOwner()) {
			paintFocusIndicator(g, tabPlacement, rects, tabIndex, iconRect, textRect, isSelected);
		}
	}

	/** A painter of the pane for this tab, else of the tab's TabPanel, paints it; else a plain fill. */
	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		TabPainter painter = tabbedPane.getTabPainters() != null ? tabbedPane.getTabPainters().painterAt(tabIndex) : null;
		if (painter == null && tabIndex >= 0 && tabIndex < tabbedPane.getTabCount()) {
			Component component = tabbedPane.getComponentAt(tabIndex);
			if (component instanceof TabPanel) {
				painter = ((TabPanel) component).getTabPainter();
			}
		}
		if (painter != null) {
			painter.paintTab(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
			return;
		}
		super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
	}

	/** A dotted-look rectangle in the focus colour around the selected tab's label. */
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		if (!isSelected || textRect.width <= 0 || textRect.height <= 0) {
			return;
		}
		g.setColor(getFocusColor());
		Rectangle focus = textRect.union(iconRect);
		g.drawRect(focus.x - 1, focus.y - 1, focus.width + 1, focus.height + 1);
	}
}
