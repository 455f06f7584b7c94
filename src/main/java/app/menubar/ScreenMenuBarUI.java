/*
 * Provides a Swing menu bar and command bar UI that either moves a docked JMenuBar into an AWT
 * Frame's native menu bar or decorates a free command bar with a drag gripper, title and spacer.
 * installUI stores the bar in commandBar and then runs defaults, child components, listeners and
 * key bindings in that order, and uninstallUI reverses them. The native MenuBar is built lazily
 * from getPreferredSize, kept in frameMenuBar and reused until uninstall. Borders, input maps, the
 * action map and the painter all come from BorderLookup keys, and the action map is cached in the
 * look-and-feel defaults.
 */
package app.menubar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;

import app.docking.DockSpacer;
import app.docking.DockTitle;
import app.layout.DockingContainer;
import app.docking.FocusDockBar;
import app.ui.BorderLookup;
import app.plaf.DockBarUI;
import app.config.FeatureFlags;
import layout.store.ComponentUtils;
import layout.store.DragSource;

public class ScreenMenuBarUI extends DockBarUI implements SwingConstants {

	/** Switch the command-bar UIs of this package test before their usual path; 0 runs them normally. */
	public static int toggle;

	protected JMenuBar menuBar = null;
	MenuBar frameMenuBar;
	
	/**
	 * Attaches the MenuBar to the Frame
	 * @param frame the Frame
	 * @return true if the MenuBar was attached to the Frame or already attached
	 */
	boolean attachToFrame(Frame frame) {
		// A null frame returns false before any menu bar is built, so frameMenuBar stays unset.
		if (frame == null) {
			return false;
		}
		// If creation throws, false is returned and frameMenuBar stays null, so the next call
		// tries again.
		try {
			if (frameMenuBar == null) {
				frameMenuBar = createMenuBar(menuBar);
			}
		} catch (Throwable e) {
			return false;
		}
		if (FeatureFlags.isScreenMenuEnabled()) {
			frame.setMenuBar(frameMenuBar);
			return true;
		}
		// keep the frame's menu bar in sync whenever the frame is activated
		if (windowListener != null) {
			frame.setMenuBar(frameMenuBar);
			frame.removeWindowListener(windowListener);
			frame.addWindowListener(windowListener);
			return true;
		}
		windowListener = new FrameMenuBarListener(this);
		frame.setMenuBar(frameMenuBar);
		frame.addWindowListener(windowListener);
		return true;
	}
	
	/**
	 * Creates the native screen menu bar for the given menu bar, falling back
	 * to an empty AWT menu bar.
	 */
	MenuBar createMenuBar(JMenuBar mb) {
		// Two class names are tried in order, and any failure, from a missing class to a bad
		// constructor, falls through to the next; the empty MenuBar at the end means a value is
		// always returned.
		try {
			return instantiateMenuBar(Class.forName("com.apple.laf.ScreenMenuBar"), mb);
		} catch (Throwable _ex) {
		}
		try {
			return instantiateMenuBar(Class.forName("apple.laf.ScreenMenuBar"), mb);
		} catch (Throwable _ex) {
		}
		return new MenuBar();
	}
	
	/**
	 * Uses reflection to create an instance of the passed in class with a
	 * constructor that takes a JMenuBar as an argument.
	 */
	MenuBar instantiateMenuBar(Class c, JMenuBar mb) throws Exception {
		// getConstructor finds only a public constructor taking exactly a JMenuBar; a result that
		// is not a MenuBar throws ClassCastException, which createMenuBar catches.
		Constructor con = c.getConstructor(new Class<?>[] { JMenuBar.class });
		return (MenuBar) con.newInstance(new Object[] { mb });
	}
	
	@Override
	public Dimension getPreferredSize(JComponent j) {
		Container parent = (JMenuBar) j;
		// A docked menu bar reports 0x0 so the Swing bar takes no room, and attaches itself to its
		// Frame on the way; getMinimumSize and getMaximumSize delegate here and give the same
		// sizes.
		if (DockingContainer.isDockedMenuBar((JMenuBar) parent)) {
			parent = j.getTopLevelAncestor();
			if (parent instanceof Frame) {
				attachToFrame((Frame) parent);
			}
			return new Dimension(0, 0);
		}
		return null;
	}
	
	public static ComponentUI createScreenMenuBarUI(JComponent b) {
		return new ScreenMenuBarUI();
	}
	
	protected JComponent commandBar;
	private DragSource gripper;
	private DockSpacer overflowButton;
	DockTitle titleBar;
	private ComponentPainter painter;
	protected PropertyChangeListener propertyListener;
	protected ContainerListener containerListener;
	protected ChangeListener menuChangeListener;
	FrameMenuBarListener windowListener;
	
	public ScreenMenuBarUI() {
		super();
	}
	
	@Override
	public void installUI(JComponent c) {
		// commandBar must be set first because every install step reads it; the cast makes a
		// component that is not a JMenuBar fail here with ClassCastException.
		commandBar = c;
		menuBar = (JMenuBar) commandBar;
		installDefaults();
		installComponents();
		installListeners();
		installKeyboardBindings();
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		if (frameMenuBar != null) {
			Container ancestor = c.getTopLevelAncestor();
			if (ancestor instanceof Frame) {
				Frame frame = (Frame) ancestor;
				// The frame's menu bar is cleared only if it is still the one this UI set, so a
				// bar installed by other code is left alone.
				if (frame.getMenuBar() == frameMenuBar) {
					frame.setMenuBar(null);
					frame.removeWindowListener(windowListener);
				}
			}
			// Clearing it makes the next getPreferredSize after a reinstall build a new native
			// bar.
			frameMenuBar = null;
		}
		uninstallDefaults();
		uninstallComponents();
		uninstallListeners();
		uninstallKeyboardBindings();
	}
	
	protected void installDefaults() {
		painter = (ComponentPainter) BorderLookup.lookup("Theme.painter");
		installBorders();
		LookAndFeel.installColorsAndFont(commandBar, "CommandBar.background", "CommandBar.foreground", "CommandBar.font");
	}
	
	final void installBorders() {

		if (!(commandBar instanceof DockingContainer)) {
			return;
		}
		// The checks run in priority order: a floating bar gets the floating border even if it is
		// also vertical, and a bar without a dock host keeps whatever border it has.
		DockingContainer bar = (DockingContainer) commandBar;
		if (bar.getDockHost() == null) {
			return;
		}
		if (bar.isFloating()) {
			LookAndFeel.installBorder(bar, "CommandBar.borderFloating");
			return;
		} else if (bar.isHorizontalDocked()) {
			LookAndFeel.installBorder(bar, "MenuBar.border");
			return;
		} else if (bar.isVertDocked()) {
			LookAndFeel.installBorder(bar, "CommandBar.border");
			return;
		} else if (bar.isVertical()) {
			LookAndFeel.installBorder(bar, "CommandBar.borderVert");
			return;
		}
		LookAndFeel.installBorder(bar, "CommandBar.border");
		
	}

	protected void uninstallDefaults() {
		painter = null;
	}
	
	@Override
	public Component getGripper() {
		return gripper;
	}
	
	@Override
	public Component getTitleBar() {
		return titleBar;
	}
	
	protected void installComponents() {
		final int orient;
		// A docked menu bar lives in the native menu, so it gets no gripper, title or spacer;
		// uninstallComponents copes with this through its null checks.
		if (DockingContainer.isDockedMenuBar((JMenuBar) commandBar)) {
			return;
		}
		gripper = new DragSource();
		// The gripper is 9 pixels wide and as tall as the bar; indexes 0, 1 and 2 put the gripper,
		// title and spacer ahead of the bar's existing children.
		gripper.setSize(9, commandBar.getHeight());
		orient = findOrientation(commandBar);
		gripper.setOrientation(orient);
		commandBar.add(gripper, 0);
		
		titleBar = new DockTitle(getTitle(commandBar));
		titleBar.setSize(commandBar.getWidth(), 14);
		commandBar.add(titleBar, 1);

		overflowButton = new DockSpacer();
		overflowButton.setOrientation(orient);
		overflowButton.setOpaque(true);		
		commandBar.add(overflowButton, 2);
		
	}
	
	private int findOrientation(Component c) {
		if (c instanceof DockingContainer) {
			return ((DockingContainer) c).getOrientation();
		}
		if (c instanceof JToolBar) {
			return ((JToolBar) c).getOrientation();
		}
		// Orientation comes from the docking container, then a JToolBar, then ComponentUtils, and
		// falls back to HORIZONTAL for a plain AWT component.
		return (c instanceof JComponent) ? ComponentUtils.orientationOf(c) : HORIZONTAL;
	}
	
	final String getTitle(Component c) {
		if (c instanceof DockingContainer) {
			return ((DockingContainer) c).getTitleText();
		}
		if (c instanceof JComponent) {
			// A JComponent without a name yields null here; only a non-JComponent gets the empty
			// string.
			return c.getName();
		}
		return "";
	}
	
	protected void uninstallComponents() {
		if (overflowButton != null) {
			commandBar.remove(overflowButton);
			overflowButton = null;
		}
		if (titleBar != null) {
			commandBar.remove(titleBar);
			titleBar = null;
		}
		if (gripper != null) {
			commandBar.remove(gripper);
			gripper = null;
		}
	}
	
	protected void installListeners() {
		propertyListener = createPropertyListener();
		if (propertyListener != null) {
			commandBar.addPropertyChangeListener(propertyListener);
		}
		containerListener = createContainerListener();
		if (containerListener != null) {
			commandBar.addContainerListener(containerListener);
		}
		menuChangeListener = createChangeListener();
		// The one shared change listener is added only to JMenu children present now;
		// uninstallListeners walks the children the same way to remove it.
		for (int i = 0, c = commandBar.getComponentCount(); i < c; i++) {
			Component comp = commandBar.getComponent(i);
			if (comp instanceof JMenu) {
				((JMenu) comp).getModel().addChangeListener(menuChangeListener);
			}
		}
	}
	
	protected void uninstallListeners() {
		if (propertyListener != null) {
			commandBar.removePropertyChangeListener(propertyListener);
			propertyListener = null;
		}
		if (containerListener != null) {
			commandBar.removeContainerListener(containerListener);
			containerListener = null;
		}
		for (int i = 0, c = commandBar.getComponentCount(); i < c; i++) {
			Component comp = commandBar.getComponent(i);
			if (comp instanceof JMenu) {
				((JMenu) comp).getModel().removeChangeListener(menuChangeListener);
			}
		}
		menuChangeListener = null;
	}
	
	protected void installKeyboardBindings() {
		InputMap ancestorBindings = createInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The ancestor map is replaced even when the lookup returns null.
		SwingUtilities.replaceUIInputMap(commandBar, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, ancestorBindings);
		ActionMap map = getActionMap();
		// With no action map the window bindings and the takeFocus action are skipped.
		if (map == null) {
			return;
		}
		SwingUtilities.replaceUIActionMap(commandBar, map);
		if (commandBar instanceof FocusDockBar && FeatureFlags.isTakeFocusEnabled()) {
			InputMap windowBindings = createInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			SwingUtilities.replaceUIInputMap(commandBar, JComponent.WHEN_IN_FOCUSED_WINDOW, windowBindings);
			// Because getActionMap caches the map in the look-and-feel defaults, this action goes
			// into the map shared by every bar using this UI.
			map.put("takeFocus", new TakeFocusAction());
		}
	}
	
	static void repaintParent(Component c) {
		JRootPane rp = null;
		// The loop runs to the top of the hierarchy, so rp ends as the outermost JRootPane, not
		// the nearest one.
		for (Component d = c; d != null; d = d.getParent()) {
			if (d instanceof JRootPane) {
				rp = (JRootPane) d;
			}
		}
		if (rp != null) {
			rp.repaint();
		} else {
			c.repaint();
		}
	}
	
	InputMap createInputMap(int condition) {
		if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT) {
			return (InputMap) BorderLookup.lookup("CommandBar.ancestorInputMap");
		} else if (condition == JComponent.WHEN_IN_FOCUSED_WINDOW) {
			// Window bindings are a key and action array that makeComponentInputMap turns into a
			// ComponentInputMap bound to commandBar.
			Object[] bindings = (Object[]) BorderLookup.lookup("MenuBar.windowBindings");
			if (bindings != null) {
				return LookAndFeel.makeComponentInputMap(commandBar, bindings);
			}
		}
		// Any other condition, or window bindings that are missing, yields null.
		return null;
	}
	
	ActionMap getActionMap() {
		ActionMap map = (ActionMap) BorderLookup.lookup("CommandBar.actionMap");

		// The first call builds a fresh ActionMapUIResource and stores it, so later calls and
		// other bars get the same instance.
		if (map == null) {
			map = createActionMap();
			if (map != null) {
				UIManager.getLookAndFeelDefaults().put("CommandBar.actionMap", map);
			}
		}
		return map;
	}
	
	ActionMap createActionMap() {
		return new ActionMapUIResource();
	}
	
	protected void uninstallKeyboardBindings() {
		SwingUtilities.replaceUIActionMap(commandBar, null);
		SwingUtilities.replaceUIInputMap(commandBar, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
	}
	
	@Override
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}
	
	@Override
	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}
	
	protected ChangeListener createChangeListener() {
		return new MenuSelectionListener(this);
	}
	
	protected PropertyChangeListener createPropertyListener() {
		return new CommandBarPropertyListener(this);
	}
	
	protected ContainerListener createContainerListener() {
		return new MenuContainerListener(this);
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		boolean floating = false;
		boolean pb = false;
		
		// The background flag comes from the docking container itself; any other component uses
		// its opacity.
		if (c instanceof DockingContainer) {
			floating = ((DockingContainer) c).isFloating();
			pb = ((DockingContainer) c).isBackgroundPainted();
		} else {
			pb = c.isOpaque();
		}
		// the full background is only painted here while the bar is floating
		if (floating) {
			// Failures from the painter while filling the floating background are swallowed so the
			// rest of paint still runs.
			try {
				getPainter().paintBackground(c, g, new Rectangle(0, 0, c.getWidth(), c.getHeight()), 0, 0);
			} catch (Exception e) {
				// painting errors are ignored
			}
		}
		if (pb) {
			Rectangle r = new Rectangle();
			if (floating && titleBar != null && titleBar.isVisible()) {
				g.setColor(getPainter().getColor("control"));
				g.fillRect(r.x, r.y, r.width, r.height);
				// With a visible title the inner area skips the title strip: a 200x100 bar gives x
				// 3, y 20, width 200-6 = 194, height 100-3-20 = 77.
				r.x = 3;
				r.width = c.getWidth() - 2 * r.x;
				r.y = 20;
				r.height = c.getHeight() - 3 - r.y;
			} else {
				r.x = r.y = 0;
				r.width = c.getWidth();
				r.height = c.getHeight();
			}
			// A floating bar is painted by paintFloating and returns; all other bars fall through
			// to paintDocked with the same rectangle.
			if (floating) {
				getPainter().paintFloating(c, g, r, ComponentUtils.orientationOf(c), 0);
				return;
			}
			getPainter().paintDocked(c, g, r, ComponentUtils.orientationOf(c), 0);
		}
	}
	
	public ComponentPainter getPainter() {
		// The painter is fetched lazily, so painting still works after uninstallDefaults has
		// cleared it.
		if (painter == null) {
			painter = (ComponentPainter) BorderLookup.lookup("Theme.painter");
		}
		return painter;
	}
}
