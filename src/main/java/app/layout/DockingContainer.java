package app.layout;

import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A command bar: a dockable bar of action buttons and menus that lays itself out again when items
 * come or go, along its orientation, leaving out the items of least weight where it is too short.
 */
public class DockingContainer extends DockableBar {
	private static final long serialVersionUID = 1L;

	public DockingContainer(String key) {
		super(key);
		addContainerListener(new ContainerUpdateListener(this));
		setLayout(new DockLayoutDelegate(this, isVertical() ? 1 : 0));
	}

	/** The look and feel's menu bar layout gives way to the command bar's. */
	@Override
	public void updateUI() {
		super.updateUI();
		if (!(getLayout() instanceof DockLayoutDelegate)) {
			setLayout(new DockLayoutDelegate(this, isVertical() ? 1 : 0));
		}
	}

	/** Adds a button for the action, kept in step with it. */
	public AbstractButton add(Action action) {
		DockActionButton button = new DockActionButton(this, (String) action.getValue(Action.NAME),
				(Icon) action.getValue(Action.SMALL_ICON));
		button.setAction(action);
		add(button);
		return button;
	}

	/** Items were added or removed: the bar is laid out and painted again. */
	protected void componentsChanged() {
		revalidate();
		repaint();
	}

	/** Keeps a button of this bar in step with its action's name, icon, tip and enabled state. */
	protected PropertyChangeListener createButtonListener(AbstractButton button) {
		return e -> {
			String name = e.getPropertyName();
			if ("enabled".equals(name)) {
				button.setEnabled(Boolean.TRUE.equals(e.getNewValue()));
			}
			else if (Action.NAME.equals(name)) {
				button.setText((String) e.getNewValue());
			}
			else if (Action.SMALL_ICON.equals(name)) {
				button.setIcon((Icon) e.getNewValue());
			}
			else if (Action.SHORT_DESCRIPTION.equals(name)) {
				button.setToolTipText((String) e.getNewValue());
			}
			button.revalidate();
		};
	}

	// For the command-bar UI (app.menubar.ScreenMenuBarUI): where the bar stands.

	private DockingDesktop dockHost;

	/**
	 * The desktop the bar belongs to: the one of the side it is docked to, kept while it floats;
	 * null before it was docked.
	 */
	public DockingDesktop getDockHost() {
		if (getParent() instanceof DockableBarContainer) {
			dockHost = ((DockableBarContainer) getParent()).getManager();
		}
		return dockHost;
	}

	/** Whether the bar stands in a window of its own. */
	public boolean isFloating() {
		return SwingUtilities.getAncestorOfClass(DockBarTarget.class, this) != null;
	}

	/** Docked at the north or south side. */
	public boolean isHorizontalDocked() {
		return getParent() instanceof DockableBarContainer && !((DockableBarContainer) getParent()).isVertical();
	}

	/** Docked at the west or east side. */
	public boolean isVertDocked() {
		return getParent() instanceof DockableBarContainer && ((DockableBarContainer) getParent()).isVertical();
	}

	/** SwingConstants.VERTICAL or HORIZONTAL. */
	public int getOrientation() {
		return isVertical() ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL;
	}

	/** The title a floating bar shows: its key. */
	public String getTitleText() {
		return getKey();
	}

	/**
	 * Whether the bar is a menu bar docked in a window whose menus the system shows in the screen
	 * menu bar (apple.laf.useScreenMenuBar): it then takes no room in the window.
	 */
	public static boolean isDockedMenuBar(JMenuBar menuBar) {
		return Boolean.getBoolean("apple.laf.useScreenMenuBar") && menuBar instanceof DockingContainer
				&& ((DockingContainer) menuBar).isMenuBar() && !((DockingContainer) menuBar).isFloating();
	}
}
