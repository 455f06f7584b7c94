package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.plaf.basic.DefaultMenuLayout;

/**
 * A command bar a {@link DockingDesktop} docks to a side of its window, floats or hides: a menu
 * bar (of menus or any buttons) known by its key, laid out across its side.
 */
public class DockableBar extends JMenuBar implements layout.store.ComponentHolder {
	private static final long serialVersionUID = 1L;

	private String key;
	private boolean open;
	/** What a saved layout keeps of the bar (LayoutPersistence), null before one was read or written. */
	private DockableBarContext context;
	private boolean vertical;
	private boolean menuBar;
	private boolean paintBackground = true;
	private final boolean defaultBorderPainted = isBorderPainted();

	public DockableBar(String key) {
		this.key = key;
		setName(key);
	}

	public String getKey() {
		return key;
	}

	/** Renames the bar; its desktop follows (property "key"). */
	public void setKey(String key) {
		String old = this.key;
		this.key = key;
		setName(key);
		firePropertyChange("key", old, key);
	}

	/** Whether the bar is shown by its desktop, docked or floating. */
	public boolean isOpen() {
		return open;
	}

	void setOpen(boolean open) {
		this.open = open;
	}

	/** Whether the bar serves as its window's menu bar. */
	public boolean isMenuBar() {
		return menuBar;
	}

	public void setMenuBar(boolean menuBar) {
		this.menuBar = menuBar;
	}

	/** A menu bar takes a row of its own. */
	public boolean isRowExclusive() {
		return menuBar;
	}

	public boolean isVertical() {
		return vertical;
	}

	/**
	 * Lays the items out one below the other (on the east and west sides) or side by side
	 * (property "orientation", SwingConstants.VERTICAL or HORIZONTAL).
	 */
	void setVertical(boolean vertical) {
		if (this.vertical != vertical) {
			this.vertical = vertical;
			if (getLayout() instanceof DefaultMenuLayout) {
				setLayout(new DefaultMenuLayout(this, vertical ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
			}
			firePropertyChange("orientation", vertical ? 0 : 1, vertical ? 1 : 0);
			revalidate();
		}
	}

	/** A bar is locked in place while its desktop's bars may not be rearranged. */
	@Override
	public boolean isLocked() {
		Container parent = getParent();
		return parent instanceof DockableBarContainer && !((DockableBarContainer) parent).getManager().isRearrangeable();
	}

	/** Makes the bar's items opaque or see-through. */
	public void setContentOpaque(boolean opaque) {
		for (Component item : getComponents()) {
			if (item instanceof JComponent) {
				((JComponent) item).setOpaque(opaque);
			}
		}
	}

	/** Whether the bar fills its background (where it is not opaque). */
	public void setPaintBackground(boolean paintBackground) {
		this.paintBackground = paintBackground;
		repaint();
	}

	/** The border setting the bar was made with. */
	public boolean isDefaultBorderPainted() {
		return defaultBorderPainted;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (paintBackground && !isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paintComponent(g);
	}

	// For the command-bar UI (app.menubar.ScreenMenuBarUI and its listeners).

	/** Whether the bar fills its background (where it is not opaque). */
	public boolean isBackgroundPainted() {
		return paintBackground;
	}

	/** Counts the title bars the command-bar UI installed while its test switch is on. */
	public static int installCount;

	private boolean showingChevron = true;

	/** Whether the bar lets its chevron show even when all its items fit. */
	public boolean isShowingChevron() {
		return showingChevron;
	}

	public void setShowingChevron(boolean showingChevron) {
		boolean old = this.showingChevron;
		this.showingChevron = showingChevron;
		firePropertyChange("showingChevron", old, showingChevron);
	}

	/** Lays the items out along the orientation (SwingConstants.HORIZONTAL or VERTICAL). */
	public void applyOrientation(int orientation) {
		setVertical(orientation == javax.swing.SwingConstants.VERTICAL);
	}
	// ---- members of LayoutPersistence: the saved context's mode is 0 docked, 1 floating, 2 hidden

	/** What a saved layout keeps of the bar, or null. */
	public DockableBarContext getDockState() {
		return context;
	}

	public void setContext(DockableBarContext context) {
		this.context = context;
	}

	/** Whether the bar is hidden: as its saved context says, else when it is not shown. */
	public boolean isHidden() {
		return context != null ? context.getCurrentMode() == 2 : !open;
	}

	public void dock() throws PropertyVetoException {
		setMode(0);
	}

	public void undock() throws PropertyVetoException {
		setMode(1);
	}

	public void close() throws PropertyVetoException {
		setMode(2);
	}

	private void setMode(int mode) {
		if (context == null) {
			context = new DockableBarContext();
		}
		int old = context.getCurrentMode();
		context.setCurrentMode(mode);
		firePropertyChange("dockMode", old, mode);
	}
}
