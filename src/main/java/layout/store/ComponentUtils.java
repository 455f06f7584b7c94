package layout.store;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Static helpers for components: value comparison, component trees, mouse event forwarding,
 * painting and window lookups.
 */
public final class ComponentUtils {

	/** Shared enforcers TabViewport attaches to keep children opaque or transparent. */
	static java.beans.PropertyChangeListener opaqueListener, transparentListener;

	/** The desktop's text rendering hints, as RenderingHintsListener last received them. */
	static RenderingHints renderingHints;

	private ComponentUtils() {
	}

	/** Null-safe equality. */
	/**
	 * Whether two colours look alike: no channel (red, green, blue) differs by more than 16 of
	 * 255. A missing colour is like none.
	 */
	public static boolean isSimilar(Color a, Color b) {
		if (a == null || b == null)
			return false;
		return Math.abs(a.getRed() - b.getRed()) <= 16 && Math.abs(a.getGreen() - b.getGreen()) <= 16
				&& Math.abs(a.getBlue() - b.getBlue()) <= 16;
	}

	public static boolean areEqual(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Whether two tree nodes are the same node once app.table.NodeWrapper levels are unwrapped. */
	public static boolean isSameNode(Object a, Object b) {
		while (a instanceof app.table.NodeWrapper) a = ((app.table.NodeWrapper) a).unwrap();
		while (b instanceof app.table.NodeWrapper) b = ((app.table.NodeWrapper) b).unwrap();
		return a == b;
	}

	/**
	 * Compares two index arrays; with {@code ignoreOrder} the arrays are compared as sets of
	 * values.
	 */
	public static boolean areEqual(int[] a, int[] b, boolean ignoreOrder) {
		if (a == null || b == null) {
			return a == b;
		}
		if (!ignoreOrder) {
			return Arrays.equals(a, b);
		}
		int[] x = a.clone();
		int[] y = b.clone();
		Arrays.sort(x);
		Arrays.sort(y);
		return Arrays.equals(x, y);
	}

	public static boolean equals(String a, String b) {
		return areEqual(a, b);
	}

	public static boolean sameText(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean equalsText(Object a, Object b) {
		return areEqual(a, b);
	}

	/** Removes all children of a container and lays it out again. */
	public static void clear(Container container) {
		container.removeAll();
		container.revalidate();
		container.repaint();
	}

	public static void removeFromParent(Component component) {
		Container parent = component.getParent();
		if (parent != null) {
			parent.remove(component);
			parent.invalidate();
		}
	}

	/** True when the focus owner is the component or lies inside it. */
	/** Whether the menu shortcut key (Ctrl, Command on a Mac) was held for the action. */
	@SuppressWarnings("deprecation")
	public static boolean isShortcutDown(java.awt.event.ActionEvent e) {
		return (e.getModifiers() & java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0;
	}

	/** Whether the platform's menu shortcut key is held in a key or mouse event. */
	public static boolean isShortcut(java.awt.event.InputEvent e) {
		return (e.getModifiers() & java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0;
	}

	/** Adds a mouse listener at the given place among the component's mouse listeners (0: first told). */
	public static void addListener(Component c, java.awt.event.MouseListener l, int index) {
		java.util.List<java.awt.event.MouseListener> all =
				new java.util.ArrayList<>(java.util.Arrays.asList(c.getMouseListeners()));
		for (java.awt.event.MouseListener m : all) {
			c.removeMouseListener(m);
		}
		all.add(Math.max(0, Math.min(index, all.size())), l);
		for (java.awt.event.MouseListener m : all) {
			c.addMouseListener(m);
		}
	}

	/** Adds a mouse motion listener at the given place among the component's motion listeners. */
	public static void addListener(Component c, java.awt.event.MouseMotionListener l, int index) {
		java.util.List<java.awt.event.MouseMotionListener> all =
				new java.util.ArrayList<>(java.util.Arrays.asList(c.getMouseMotionListeners()));
		for (java.awt.event.MouseMotionListener m : all) {
			c.removeMouseMotionListener(m);
		}
		all.add(Math.max(0, Math.min(index, all.size())), l);
		for (java.awt.event.MouseMotionListener m : all) {
			c.addMouseMotionListener(m);
		}
	}

	public static boolean containsFocus(Component component) {
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return owner != null && (owner == component
				|| (component instanceof Container && SwingUtilities.isDescendingFrom(owner, component)));
	}

	/** True when the component, or one of its ancestors, is not visible. */
	public static boolean isComponentHidden(Component component) {
		for (Component c = component; c != null && !(c instanceof Window); c = c.getParent()) {
			if (!c.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks the tree under {@code root}: each accepted component gets {@code apply} before its
	 * children are walked and {@code restore} after.
	 */
	public static void visit(Component root, DockAcceptor acceptor) {
		boolean accepted = acceptor.accept(root);
		if (accepted) {
			acceptor.apply(root);
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				visit(child, acceptor);
			}
		}
		if (accepted) {
			acceptor.restore(root);
		}
	}

	public static boolean hasListener(Component component, MouseListener listener) {
		return Arrays.asList(component.getMouseListeners()).contains(listener);
	}

	public static boolean hasListener(Component component, MouseMotionListener listener) {
		return Arrays.asList(component.getMouseMotionListeners()).contains(listener);
	}

	/**
	 * Tells if l is registered in list under type t.
	 */
	public static <T extends EventListener> boolean containsListener(javax.swing.event.EventListenerList list, Class<T> t, T l) {
		return Arrays.asList(list.getListeners(t)).contains(l);
	}

	/** Adds the listener at the given position among the component's mouse listeners. */
	public static void installListener(Component component, MouseListener listener, int index) {
		MouseListener[] existing = component.getMouseListeners();
		for (MouseListener l : existing) {
			component.removeMouseListener(l);
		}
		int at = Math.max(0, Math.min(index, existing.length));
		for (int i = 0; i <= existing.length; i++) {
			if (i == at) {
				component.addMouseListener(listener);
			}
			if (i < existing.length) {
				component.addMouseListener(existing[i]);
			}
		}
	}

	/** Sends a copy of the event, with the given id, to {@code target} in its coordinates. */
	public static void redispatchMouseEvent(int id, MouseEvent event, Component target) {
		if (target == null) {
			return;
		}
		MouseEvent converted = SwingUtilities.convertMouseEvent(event.getComponent(), event, target);
		target.dispatchEvent(new MouseEvent(target, id, converted.getWhen(), converted.getModifiersEx(),
				converted.getX(), converted.getY(), converted.getXOnScreen(), converted.getYOnScreen(),
				converted.getClickCount(), converted.isPopupTrigger(), converted.getButton()));
	}

	public static void dispatchMouseEvent(int id, MouseEvent event, Component target) {
		redispatchMouseEvent(id, event, target);
	}

	public static void forwardEvent(int id, MouseEvent event, Component target) {
		redispatchMouseEvent(id, event, target);
	}

	/** Draws a string with the component's text antialiasing. */
	public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
		if (text == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		Object old = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.drawString(text, x, y);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, old);
	}

	/** Fills a rectangle, inset by {@code inset} pixels, in the current colour. */
	public static void fillBackground(Graphics g, Rectangle r, int inset) {
		g.fillRect(r.x + inset, r.y + inset, r.width - 2 * inset, r.height - 2 * inset);
	}

	/** The inset of a bar item: its left insets for a horizontal bar, top for a vertical one. */
	public static int getInset(JComponent c) {
		Insets insets = c.getInsets();
		return orientationOf(c) == SwingConstants.HORIZONTAL ? insets.left : insets.top;
	}

	/**
	 * The orientation of a component: a tool bar's own, a client property "orientation", or that
	 * of the nearest tool bar around it; HORIZONTAL otherwise.
	 */
	public static int orientationOf(Component c) {
		for (Component p = c; p != null; p = p.getParent()) {
			if (p instanceof JToolBar) {
				return ((JToolBar) p).getOrientation();
			}
			if (p instanceof JComponent) {
				Object o = ((JComponent) p).getClientProperty("orientation");
				if (o instanceof Integer) {
					return (Integer) o;
				}
			}
		}
		return SwingConstants.HORIZONTAL;
	}

	public static int getOrientation(Component c) {
		return orientationOf(c);
	}

	/** Records the orientation on the component and its children. */
	public static void applyOrientation(Container container, int orientation) {
		for (Component child : container.getComponents()) {
			if (child instanceof JToolBar) {
				((JToolBar) child).setOrientation(orientation);
			} else if (child instanceof JComponent) {
				((JComponent) child).putClientProperty("orientation", orientation);
			}
		}
		if (container instanceof JComponent) {
			((JComponent) container).putClientProperty("orientation", orientation);
		}
	}

	public static Frame getParentFrame(Applet applet) {
		Component c = applet;
		while (c != null && !(c instanceof Frame)) {
			c = c.getParent();
		}
		return (Frame) c;
	}

	public static Window getWindowForComponent(Component c) {
		if (c == null) {
			return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		}
		return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
	}

	/** Whether the window holding the component is the active window. */
	public static boolean isWindowActive(Component c) {
		Window w = getWindowForComponent(c);
		return w != null && w.isActive();
	}

	public static void handleException(Exception ex) {
		ex.printStackTrace();
	}

	public static void setComponentProperty(JComponent c, Object key, Object value) {
		c.putClientProperty(key, value);
	}

	public static void setOpaqueRecursively(Component c, boolean opaque) {
		if (c instanceof JComponent) {
			((JComponent) c).setOpaque(opaque);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				setOpaqueRecursively(child, opaque);
			}
		}
	}

	/** Sets a window's opacity where the platform allows it. */
	public static void setWindowOpacity(Window w, float opacity) {
		try {
			w.setOpacity(opacity);
		} catch (UnsupportedOperationException | IllegalComponentStateException ex) {
			// translucency not supported or window decorated
		}
	}

	/** Keeps the rendering hints of a graphics for {@link #restoreHints}. */
	public static Object saveHints(Graphics g) {
		return ((Graphics2D) g).getRenderingHints().clone();
	}

	public static void restoreHints(Graphics g, Object hints) {
		if (hints instanceof RenderingHints) {
			((Graphics2D) g).setRenderingHints((RenderingHints) hints);
		}
	}

	/**
	 * Scales an image down to the given size; with {@code progressive} it halves the size step by
	 * step, which keeps detail with the bilinear hint.
	 */
	public static BufferedImage scaleImage(BufferedImage img, int width, int height, Object hint, boolean progressive) {
		int type = img.getTransparency() == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage ret = img;
		int w = progressive ? img.getWidth() : width;
		int h = progressive ? img.getHeight() : height;
		do {
			if (progressive && w > width) {
				w = Math.max(w / 2, width);
			} else {
				w = width;
			}
			if (progressive && h > height) {
				h = Math.max(h / 2, height);
			} else {
				h = height;
			}
			BufferedImage tmp = new BufferedImage(Math.max(1, w), Math.max(1, h), type);
			Graphics2D g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.drawImage(ret, 0, 0, w, h, null);
			g2.dispose();
			ret = tmp;
		} while (w != width || h != height);
		return ret;
	}

	/** Paints a one-pixel shadow frame around an image drawn at the given bounds. */
	public static void paintDecoration(Graphics2D g, Component c, int x, int y, int width, int height) {
		Color old = g.getColor();
		g.setColor(new Color(0, 0, 0, 40));
		g.drawRect(x - 1, y - 1, width + 1, height + 1);
		g.setColor(old);
	}

	public static Object saveRenderingHints(Graphics g) {
		return saveHints(g);
	}

	public static void restoreRenderingHints(Graphics g, Object hints) {
		restoreHints(g, hints);
	}

	/** Null-safe equality. */
	public static boolean equalValues(Object a, Object b) {
		return areEqual(a, b);
	}

	/** Null-safe equality; with {@code deep} arrays are compared element by element. */
	public static boolean equalValues(Object a, Object b, boolean deep) {
		return equalValues(a, b, deep, false);
	}

	/**
	 * Null-safe equality; with {@code deep} arrays are compared element by element, with
	 * {@code ignoreCase} strings are compared ignoring case.
	 */
	public static boolean equalValues(Object a, Object b, boolean deep, boolean ignoreCase) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (ignoreCase && a instanceof String && b instanceof String) {
			return ((String) a).equalsIgnoreCase((String) b);
		}
		if (deep && a.getClass().isArray() && b.getClass().isArray()) {
			int n = java.lang.reflect.Array.getLength(a);
			if (n != java.lang.reflect.Array.getLength(b)) {
				return false;
			}
			for (int i = 0; i < n; i++) {
				if (!equalValues(java.lang.reflect.Array.get(a, i), java.lang.reflect.Array.get(b, i), true, ignoreCase)) {
					return false;
				}
			}
			return true;
		}
		return a.equals(b);
	}

	public static boolean areEqual(Object a, Object b, boolean deep) {
		return equalValues(a, b, deep);
	}

	public static boolean deepEquals(Object a, Object b, boolean deep) {
		return equalValues(a, b, deep);
	}

	public static boolean arraysEqual(Object a, Object b, boolean deep) {
		return equalValues(a, b, deep);
	}

	public static boolean isEqual(Object a, Object b) {
		return areEqual(a, b);
	}

	public static boolean isEqual(Object a, Object b, boolean deep) {
		return equalValues(a, b, deep);
	}

	/** Compares two texts; without {@code caseSensitive} case is ignored. */
	public static boolean equalText(String a, String b, boolean caseSensitive) {
		return equalValues(a, b, false, !caseSensitive);
	}

	/**
	 * Whether the text of a value matches a pattern in which {@code *} stands for any run of
	 * characters and {@code ?} for one; a pattern without them must equal the text.
	 */
	public static boolean matches(Object value, String pattern) {
		if (value == null || pattern == null) {
			return value == null && pattern == null;
		}
		StringBuilder re = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '*') {
				re.append(".*");
			} else if (c == '?') {
				re.append('.');
			} else {
				re.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return value.toString().matches(re.toString());
	}

	/** Gives a cell component the colours and font of its table. */
	public static void applyColors(Component c, Color background, Color foreground, Font font) {
		c.setBackground(background);
		c.setForeground(foreground);
		c.setFont(font);
	}

	public static void applyStyle(Component c, Color background, Color foreground, Font font) {
		applyColors(c, background, foreground, font);
	}

	public static void applyColorsAndFont(Component c, Color background, Color foreground, Font font) {
		applyColors(c, background, foreground, font);
	}

	public static void applyTableColors(Component c, Color background, Color foreground, Font font) {
		applyColors(c, background, foreground, font);
	}

	/** The text of an OK button in the locale (the look and feel's option pane text). */
	public static String getOkText(java.util.Locale locale) {
		String text = javax.swing.UIManager.getString("OptionPane.okButtonText", locale);
		return text != null ? text : "OK";
	}

	/** The text of a Cancel button in the locale (the look and feel's option pane text). */
	public static String getCancelText(java.util.Locale locale) {
		String text = javax.swing.UIManager.getString("OptionPane.cancelButtonText", locale);
		return text != null ? text : "Cancel";
	}

	/** Whether the click was made with the platform's menu shortcut key (Ctrl, or Command on a Mac) down. */
	public static boolean isCommandClick(MouseEvent e) {
		return isModifierDown(e);
	}

	/** The size cut down to fit the usable area of the screen the component is on. */
	public static java.awt.Dimension constrainSize(Component c, java.awt.Dimension d) {
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return d;
		}
		java.awt.GraphicsConfiguration gc = c.getGraphicsConfiguration();
		if (gc == null) {
			gc = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		Rectangle screen = gc.getBounds();
		Insets in = java.awt.Toolkit.getDefaultToolkit().getScreenInsets(gc);
		int w = screen.width - in.left - in.right;
		int h = screen.height - in.top - in.bottom;
		return new java.awt.Dimension(Math.min(d.width, w), Math.min(d.height, h));
	}

	/** Whether the platform's menu shortcut key (Ctrl, or Command on a Mac) is down in the event. */
	public static boolean isModifierDown(java.awt.event.InputEvent e) {
		return (e.getModifiersEx() & java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
	}

	/** A panel holding the component at its preferred size on its leading side. */
	public static Component wrap(Component c) {
		javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, 0, 0));
		panel.setOpaque(false);
		panel.add(c);
		return panel;
	}

	/** A panel holding just the component, centred at its preferred size. */
	public static javax.swing.JPanel wrapInPanel(JComponent c) {
		javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.GridBagLayout());
		panel.add(c);
		return panel;
	}

	/** Shows the popup menu at the given point of the invoker (a table's or list's click point). */
	public static void showAt(javax.swing.JPopupMenu menu, Component invoker, int x, int y) {
		menu.show(invoker, x, y);
	}

	/**
	 * The toolkit's message font (desktop property "win.messagebox.font"), else the defaults'
	 * Label.font, else a plain 12 point dialog font.
	 */
	public static Object defaultFont(java.awt.Toolkit toolkit, javax.swing.UIDefaults defaults) {
		Object font = toolkit.getDesktopProperty("win.messagebox.font");
		if (font instanceof Font) {
			return font;
		}
		font = defaults.getFont("Label.font");
		return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
	}

	/**
	 * Whether the mouse event is a plain left-button press, release, click or drag (no shift and
	 * no menu shortcut key): the gesture that toggles an item of a multi-select popup list.
	 */
	public static boolean isToggleEvent(java.awt.event.MouseEvent e) {
		int id = e.getID();
		if (id != java.awt.event.MouseEvent.MOUSE_PRESSED && id != java.awt.event.MouseEvent.MOUSE_RELEASED
				&& id != java.awt.event.MouseEvent.MOUSE_CLICKED && id != java.awt.event.MouseEvent.MOUSE_DRAGGED) {
			return false;
		}
		return javax.swing.SwingUtilities.isLeftMouseButton(e) && !e.isShiftDown() && !isShortcut(e);
	}

	/** The size with its height kept to half the screen height at most (a popup's list). */
	public static java.awt.Dimension limitHeight(JComponent c, java.awt.Dimension size) {
		int max = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height / 2;
		if (size.height > max) {
			size.height = max;
		}
		return size;
	}

	/**
	 * A panel holding the component with its label beside it, at the given BorderLayout place
	 * ("First" above it, "Before" before it); the label is set as the component's label.
	 */
	public static javax.swing.JPanel createLabelPanel(javax.swing.JLabel label, JComponent component, String labelPlace) {
		javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout(4, 2));
		label.setLabelFor(component);
		panel.add(label, labelPlace);
		panel.add(component, java.awt.BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Keeps the target viewport scrolled with the source along one axis (SwingConstants.VERTICAL
	 * or HORIZONTAL): each move of the source moves the target to the same place on that axis.
	 */
	public static void syncViewport(final javax.swing.JViewport source, final javax.swing.JViewport target, final int orientation) {
		source.addChangeListener(e -> {
			java.awt.Point s = source.getViewPosition();
			java.awt.Point t = target.getViewPosition();
			java.awt.Point p = orientation == javax.swing.SwingConstants.VERTICAL ? new java.awt.Point(t.x, s.y) : new java.awt.Point(s.x, t.y);
			if (!p.equals(t)) {
				target.setViewPosition(p);
			}
		});
	}

	/** Enables or disables the component and every component inside it. */
	public static void setEnabled(Component component, boolean enabled) {
		visit(component, new EnabledApplier(enabled));
	}

	/**
	 * Enables or disables every component inside the container (not the container itself, whose
	 * own setEnabled calls this).
	 */
	public static void setEnabledDeep(Container container, boolean enabled) {
		for (Component child : container.getComponents()) {
			visit(child, new EnabledApplier(enabled));
		}
	}
}
