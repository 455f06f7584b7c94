/*
 * A dialog window that hosts docked content for a DockingManager and keeps its decorations,
 * borders and resize flags in step with whether its content pane holds a single docked group. Both
 * constructor families set up focus, a BorderLayout content pane, window and key listeners, and
 * then draw a dock index from the LayoutFactory. toggleFloating hides the dialog, switches between
 * ordinary and undecorated modes, and then calls updateBorders, which picks tab and frame borders
 * and resize flags for that state. getMostRecentFocusOwner walks from the content pane's first
 * child to a dockable component to decide where focus returns.
 */
package app.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

import layout.store.DockableWindowBase;
import app.ui.BorderLookup;

/**
 * A dockable dialog.
 */
public class DockableDialog extends DockableWindowBase implements DockableContainer {

	/**
	 * Supplies the main component, the docking-enabled flag, strings and undo entries used
	 * throughout; resetDockIndex alone tolerates null by leaving the index at -1.
	 */
	private final DockingManager dockingManager;
	final ActivationListener dialogListener;
	/**
	 * Starts at 0, but each constructor overwrites it through resetDockIndex.
	 */
	private int dockIndex = 0;

	public DockableDialog(DockingManager dockingManager, ActivationListener dialogListener, Frame owner) throws HeadlessException {
		this(dockingManager, dialogListener, owner, "", false);
	}

	public DockableDialog(DockingManager dockingManager, ActivationListener dialogListener, Frame owner, String title) throws HeadlessException {
		this(dockingManager, dialogListener, owner, title, false);
	}

	public DockableDialog(DockingManager dockingManager, ActivationListener dialogListener, Frame owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		// initWindowListener later sets DO_NOTHING_ON_CLOSE, so this setting does not survive
		// construction and closing is left to DialogWindowListener.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.dockingManager = dockingManager;
		this.dialogListener = dialogListener;
		setName("Dialog");

		setFocusableWindowState(true);
		setFocusCycleRoot(true);

		setDecorationEnabled(true);
		getContentPane().setLayout(new BorderLayout());

		initWindowListener();
		initKeyListener();

		// Runs last, after the manager field is assigned, because resetDockIndex reads that field.
		resetDockIndex();
	}

	public DockableDialog(DockingManager dockingManager, ActivationListener dialogListener, Dialog owner) throws HeadlessException {
		this(dockingManager, dialogListener, owner, "", false);
	}

	public DockableDialog(DockingManager dockingManager, ActivationListener dialogListener, Dialog owner, String title) throws HeadlessException {
		this(dockingManager, dialogListener, owner, title, false);
	}

	public DockableDialog(DockingManager dockingManager, ActivationListener dialogListener, Dialog owner, String title, boolean modal) throws HeadlessException {
		super(owner, title, modal);
		this.dockingManager = dockingManager;
		this.dialogListener = dialogListener;
		setName("Dialog");

		setFocusableWindowState(true);
		setFocusCycleRoot(true);
		setFocusable(true);

		setDecorationEnabled(true);
		getContentPane().setLayout(new BorderLayout());

		initWindowListener();
		initKeyListener();

		resetDockIndex();
	}

	protected void initWindowListener() {
		// Swing takes no action on close; the listener added next receives the close event
		// instead.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new DialogWindowListener(this));
	}

	protected void initKeyListener() {
		addKeyListener(new DialogKeyListener(this));
	}

	/**
	 * @return the main component of the docking manager
	 */
	public Component getDockableComponent() {
		return dockingManager.getComponent();
	}

	@Override
	public boolean isDecorationEnabled() {
		// A decorated dialog always reports true. An undecorated one reports true only if the look
		// and feel supports window decorations and the root pane style is not NONE, e.g.
		// undecorated with PLAIN_DIALOG under a supporting look and feel gives true.
		return isUndecorated() ? UIManager.getLookAndFeel().getSupportsWindowDecorations() && getRootPane().getWindowDecorationStyle() != JRootPane.NONE : true;
	}

	public Rectangle adjustBounds(Rectangle bounds) {
		// Hands back the same rectangle unchanged.
		return bounds;
	}

	public void toggleFloating() {
		// The dialog is hidden, and its peer released, while decorations change, since
		// setUndecorated is only allowed on a window that is not displayable. removeNotify is used
		// rather than dispose, whose closed event would close the dialog's dockables.
		boolean visible = isVisible();
		setVisible(false);
		// With a single docked group the dialog gets ordinary decorations and an empty border;
		// otherwise it goes undecorated with the resize border.
		boolean mustBeFloating = DockingUtil.hasSingleDockedGroup(getDockingManager(), getContentPane());
		if (mustBeFloating) {
			// The switch happens only when the current decoration state is wrong, so repeated
			// calls do not release the peer needlessly.
			if (!DockingUtil.isCustomDecorated(this)) {
				// restore the window decorations
				removeNotify();
				setUndecorated(false);
				getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
				setBorder(new BorderUIResource(BorderFactory.createEmptyBorder()));
			}
		} else {
			if (DockingUtil.isCustomDecorated(this)) {
				// drop the window decorations and use the resize border instead
				removeNotify();
				setUndecorated(true);
				getRootPane().setWindowDecorationStyle(JRootPane.NONE);
				setBorder(BorderLookup.getBorder("Resizable.resizeBorder"));
			}
		}
		// Runs on every call, even when decorations were left unchanged.
		updateBorders();
		boolean showing = getDockingManager().getComponent().isShowing();
		// The dialog reappears only while the manager's main component is showing, and then only
		// if it was visible before or docking is disabled; e.g. a hidden dialog with docking
		// enabled stays hidden.
		if (showing) {
			if (visible) {
				setVisible(true);
			} else if (!getDockingManager().isDockingEnabled()) {
				setVisible(true);
			}
		}
	}

	/**
	 * Updates the borders according to the current floating state of the dialog.
	 */
	public void updateBorders() {
		// For a single group, tab and frame borders come from the look-and-feel keys and the
		// resize flags are 0.
		if (DockingUtil.hasSingleDockedGroup(getDockingManager(), getContentPane())) {
			Border tabbedPaneBorder = BorderLookup.getBorder("JideTabbedPane.border");
			DockingUtil.setTabBorders(getContentPane(), tabbedPaneBorder);

			Border dockableFrameBorder = BorderLookup.getBorder("DockableFrame.border");
			DockingUtil.setFrameBorders(getContentPane(), dockableFrameBorder);
			getPaneDelegate().setResizeFlags(0);
			// The content pane gets the same border only while docking is enabled; the cast
			// assumes the content pane is a JComponent.
			if (dockingManager.isDockingEnabled()) {
				((JComponent) getContentPane()).setBorder(dockableFrameBorder);
			}
		} else {
			BorderUIResource emptyBorder = new BorderUIResource(BorderFactory.createEmptyBorder());
			DockingUtil.setTabBorders(getContentPane(), emptyBorder);

			Border dockableFrameFloatingBorder = BorderLookup.getBorder("DockableFrame.floatingBorder");
			DockingUtil.setFrameBorders(getContentPane(), dockableFrameFloatingBorder);
			// The flags are 255 only when the dialog is not custom decorated, and 0 otherwise.
			getPaneDelegate().setResizeFlags(DockingUtil.isCustomDecorated(this) ? 0 : 255);
			if (dockingManager.isDockingEnabled()) {
				((JComponent) getContentPane()).setBorder(dockableFrameFloatingBorder);
			}
		}
	}

	@Override
	public DockingManager getDockingManager() {
		return dockingManager;
	}

	public Component getFrameComponent() {
		return this;
	}

	public void updateVisibility() {
		List<DockableComponent> frames = DockingUtil.getAllFrames(getContentPane());
		// Hides the dialog, without disposing it, once no frames remain; a null list counts as
		// empty.
		if (frames == null || frames.size() == 0) {
			setVisible(false);
		}
	}

	public int getDockIndex() {
		return dockIndex;
	}

	public void setDockIndex(int dockIndex) {
		this.dockIndex = dockIndex;
	}

	public void resetDockIndex() {
		// The -1 set here is what getDockIndex passes to replaceId below, so replaceId always
		// receives -1 from this method.
		dockIndex = -1;
		if (dockingManager == null) {
			return;
		}

		dockIndex = LayoutFactory.getInstance(dockingManager).replaceId(getDockIndex());
	}

	@Override
	public Component getMostRecentFocusOwner() {
		Component component = getContentPane();
		// The search looks only at the content pane's first child, and only when that child is a
		// DockingGroup or DockTabs.
		if (((Container) component).getComponentCount() >= 1) {
			component = getContentPane().getComponent(0);
			List<DockableComponent> list = null;
			if (component instanceof DockingGroup) {
				DockingGroup group1 = (DockingGroup) component;
				list = DockingUtil.getAllFrames(group1);
			} else if (component instanceof DockTabs) {
				DockTabs tabs1 = (DockTabs) component;
				list = DockingUtil.getAllFrames(tabs1);
			}
			if (list != null && list.size() > 0) {
				// Only the first frame found is considered.
				component = list.get(0);
				if (component instanceof DockableComponent) {
					DockableComponent df = (DockableComponent) component;

					Container tabs = df.getParent();
					// Inside DockTabs the selected tab decides: no selection returns the tabs
					// themselves. Otherwise the tab's last focused component is used, falling back
					// to its default focus component when that is null or the tab itself.
					if (tabs != null && tabs instanceof DockTabs) {
						DockTabs dockTabs = (DockTabs) tabs;
						DockableComponent tab = dockTabs.getSelectedTab();
						if (tab == null) {
							return dockTabs;
						}
						Component tempContent = tab.getLastFocusedComponent();
						if (tempContent == null || tempContent == tab) {
							tempContent = tab.getDefaultFocusComponent();
						}
						if (tempContent != tab) {
							return tempContent;
						}
						// The tab itself is never returned; the superclass answer is used instead.
						return super.getMostRecentFocusOwner();
					}
					else {
						// Outside tabs, the same fallback applies to the frame directly.
						component = df.getLastFocusedComponent();
					}

					if (component == null || component == df) {
						component = df.getDefaultFocusComponent();
					}
					if (component != df) {
						return component;
					}
				}
			}
		}

		// Reached when the content pane is empty, its first child has another type, no frames are
		// found, or the frame itself would be the answer.
		return super.getMostRecentFocusOwner();
	}

	/**
	 * Empty hook; nothing happens here.
	 */
	public void onDispose() {

	}

	@Override
	public void setResizable(boolean resizable) {
		super.setResizable(resizable);
		// Keeps the pane delegate in step with the resizable setting: 255 when resizable, 0
		// otherwise.
		getPaneDelegate().setResizeFlags(resizable ? 255 : 0);
	}

	@Override
	protected void onResizeComplete() {
		// Records an undo entry labelled with the manager's Undo.resizing string before the
		// superclass completes the resize.
		getDockingManager().addUndoEntry(getDockingManager().getString("Undo.resizing"));
		super.onResizeComplete();
	}
}
