package swing.popup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.AccessController;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import layout.store.ComponentUtils;
import layout.store.PreviewWindow;
import app.util.InputEvents;

/**
 * A popup panel shown beside an owner component, either in a window of its own (heavyweight) or
 * in the layered pane of the owner's root pane (lightweight). It hides itself on escape, on a
 * press outside it and its owner, when the owner's window closes or is deactivated, and when the
 * owner is hidden or leaves the hierarchy; it follows the owner when the owner moves.
 */
public class Popup2 extends JPanel {
    private static final long serialVersionUID = 1L;

    public static final int LIGHT_WEIGHT_POPUP = 0;
    public static final int HEAVY_WEIGHT_POPUP = 2;

    /** The global AWT listener while the popup shows; null otherwise. */
    AWTEventListener awtEventListener;
    final ComponentListener resizeListener = new ResizeListener(this);
    /** The helpers of the parts put into the popup (the mouse support of its drag handles). */
    final PopupMembers memberHelper = new PopupMembers(this);
    /** The component the popup was shown for. */
    Component ownerComponent;
    /** The owner's location on screen when the popup was last placed. */
    Point lastOwnerLocation;

    private int popupType = HEAVY_WEIGHT_POPUP;
    private Component invoker;
    private Component focusTarget;
    private Component initialFocus;
    private Border popupBorder;
    private boolean popupFocusable = true;
    private boolean popupResizable;
    private boolean showing;
    protected PreviewWindow window;
    private Window ownerWindow;
    private final ComponentListener ownerListener = new PopupPositionListener(this);
    private final HierarchyChangeListener hierarchyListener = new HierarchyChangeListener(this);
    private final WindowListener windowCloser = new PopupWindowCloser(this);
    private final EventListenerList popupListeners = new EventListenerList();

    public Popup2() {
        super(new BorderLayout());
        registerKeyboardAction(new HidePopupAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setHeavyweight(boolean heavyweight) {
        setPopupType(heavyweight ? HEAVY_WEIGHT_POPUP : LIGHT_WEIGHT_POPUP);
    }

    public Component getInvoker() {
        return invoker;
    }

    public void setInvoker(Component invoker) {
        this.invoker = invoker;
    }

    public Component getFocusTarget() {
        return focusTarget != null ? focusTarget : initialFocus != null ? initialFocus : this;
    }

    public void setFocusTarget(Component focusTarget) {
        this.focusTarget = focusTarget;
    }

    public Component getInitialFocus() {
        return initialFocus;
    }

    public void setInitialFocus(Component initialFocus) {
        this.initialFocus = initialFocus;
    }

    public Border getPopupBorder() {
        return popupBorder;
    }

    public void setPopupBorder(Border popupBorder) {
        this.popupBorder = popupBorder;
        setBorder(popupBorder);
    }

    public void setPopupFocusable(boolean popupFocusable) {
        this.popupFocusable = popupFocusable;
    }

    public boolean isPopupResizable() {
        return popupResizable;
    }

    public void setPopupResizable(boolean popupResizable) {
        this.popupResizable = popupResizable;
    }

    public boolean isPopupShowing() {
        return showing;
    }

    public void addPopupListener(PopupMenuListener l) {
        popupListeners.add(PopupMenuListener.class, l);
    }

    public void removePopupListener(PopupMenuListener l) {
        popupListeners.remove(PopupMenuListener.class, l);
    }

    /** Shows the popup below the owner. */
    public void showPopup(Component owner) {
        Point p = owner.getLocationOnScreen();
        showAt(p.x, p.y + owner.getHeight(), owner);
    }

    /** Shows the popup with its top-left corner at the given screen location. */
    public void showAt(int x, int y, Component owner) {
        if (showing) {
            moveTo(x, y);
            return;
        }
        ownerComponent = owner != null ? owner : invoker;
        firePopup(0);
        showing = true;
        Dimension size = getPreferredSize();
        Window ownerWin = ownerComponent == null ? null : SwingUtilities.getWindowAncestor(ownerComponent);
        if (popupType == LIGHT_WEIGHT_POPUP && ownerWin != null && rootPaneOf(ownerComponent) != null) {
            JLayeredPane layer = rootPaneOf(ownerComponent).getLayeredPane();
            Point p = new Point(x, y);
            SwingUtilities.convertPointFromScreen(p, layer);
            setBounds(p.x, p.y, size.width, size.height);
            layer.add(this, JLayeredPane.POPUP_LAYER);
        } else {
            PreviewWindow w = createWindow(ownerComponent);
            w.setFocusableWindowState(popupFocusable);
            w.getContentPane().add(this);
            w.setBounds(x, y, size.width, size.height);
            window = w;
        }
        if (ownerComponent != null) {
            ownerComponent.addComponentListener(ownerListener);
            ownerComponent.addHierarchyListener(hierarchyListener);
            if (ownerComponent.isShowing()) {
                lastOwnerLocation = ownerComponent.getLocationOnScreen();
            }
        }
        ownerWindow = ownerWin;
        if (ownerWindow != null) {
            ownerWindow.addWindowListener(windowCloser);
        }
        if (popupResizable) {
            // a dock pane in the popup gets its drag handle at the edge away from the owner
            boolean above = ownerComponent != null && ownerComponent.isShowing() && y < ownerComponent.getLocationOnScreen().y;
            ComponentUtils.visit(this, above ? new VerticalTopHandler(this) : new VerticalBottomHandler(this));
        }
        addComponentListener(resizeListener);
        awtEventListener = new PopupEventDispatcher(this);
        AccessController.doPrivileged(new AWTListenerRegistrar(this));
        SwingUtilities.invokeLater(new DeferredPopupTask(this));
    }

    /** The deferred step of showing: makes the popup visible and focuses its focus target. */
    void __showPopup() {
        if (!showing) {
            return;
        }
        if (window != null) {
            window.setVisible(true);
        } else {
            setVisible(true);
            revalidate();
            repaint();
        }
        if (popupFocusable) {
            SwingUtilities.invokeLater(new DelayedFocusTask(this));
        }
    }

    /** Moves the showing popup to the given screen location. */
    public void moveTo(int x, int y) {
        if (window != null) {
            window.setLocation(x, y);
        } else if (getParent() != null) {
            Point p = new Point(x, y);
            SwingUtilities.convertPointFromScreen(p, getParent());
            setLocation(p);
        }
    }

    public void hidePopup() {
        hidePopup(false);
    }

    /**
     * Hides the popup, removes its listeners and tells the popup listeners; {@code cancelled}
     * says the popup was given up (escape, outside press, owner gone) rather than done with.
     */
    public void hidePopup(boolean cancelled) {
        if (!showing) {
            return;
        }
        showing = false;
        firePopup(cancelled ? 2 : 1);
        removeComponentListener(resizeListener);
        if (awtEventListener != null) {
            AccessController.doPrivileged(new AWTListenerRemover(this));
        }
        if (ownerComponent != null) {
            ownerComponent.removeComponentListener(ownerListener);
            ownerComponent.removeHierarchyListener(hierarchyListener);
        }
        if (ownerWindow != null) {
            ownerWindow.removeWindowListener(windowCloser);
            ownerWindow = null;
        }
        hideWindow();
        ownerComponent = null;
        lastOwnerLocation = null;
    }

    /** Takes the popup off the screen. */
    public void hideWindow() {
        if (window != null) {
            window.setVisible(false);
            window.getContentPane().remove(this);
            window.dispose();
            window = null;
        } else if (getParent() != null) {
            Container parent = getParent();
            Rectangle r = getBounds();
            parent.remove(this);
            parent.repaint(r.x, r.y, r.width, r.height);
        }
    }

    /** Hides the popup as done with, as an action in it does. */
    public void dismiss() {
        hidePopup(false);
    }

    public void disposePopup() {
        hidePopup(true);
        onDisposing();
    }

    /** Called when the popup is disposed of. */
    protected void onDisposing() {
        for (PopupMenuListener l : popupListeners.getListeners(PopupMenuListener.class)) {
            popupListeners.remove(PopupMenuListener.class, l);
        }
    }

    /** Sizes the popup to its preferred size. */
    void updatePopup() {
        Dimension size = getPreferredSize();
        if (window != null) {
            window.setSize(size);
            window.validate();
        } else {
            setSize(size);
            revalidate();
        }
    }

    /** Lays the popup out again after it was resized. */
    protected void updateLayout() {
        if (window != null && !window.getSize().equals(getSize())) {
            window.setSize(getSize());
        }
        doLayout();
        validate();
        repaint();
    }

    /** The owner was hidden or left the hierarchy: the popup goes too. */
    void onOwnerStateChanged() {
        if (showing && (ownerComponent == null || !ownerComponent.isShowing())) {
            hidePopup(true);
        }
    }

    /** The owner moved on screen: the popup keeps its place beside it. */
    void onOwnerMoved() {
        if (!showing || ownerComponent == null || !ownerComponent.isShowing()) {
            return;
        }
        Point now = ownerComponent.getLocationOnScreen();
        if (lastOwnerLocation != null) {
            Point at = window != null ? window.getLocation() : getLocationOnScreen();
            moveTo(at.x + now.x - lastOwnerLocation.x, at.y + now.y - lastOwnerLocation.y);
        }
        lastOwnerLocation = now;
    }

    /** A press outside the popup and its owner gives the popup up. */
    void onMousePressed(MouseEvent e) {
        Component c = e.getComponent();
        if (!showing || c == null || !c.isShowing()) {
            return;
        }
        if (isInside(c, this) || (ownerComponent != null && isInside(c, ownerComponent))) {
            return;
        }
        hidePopup(true);
    }

    // Drags, releases and crossings need nothing from the popup itself; the components in it
    // get these events the normal way.
    void onMouseDragged(MouseEvent e) {
    }

    void onMouseReleased(MouseEvent e) {
    }

    void onMouseEntered(MouseEvent e) {
    }

    void onMouseExited(MouseEvent e) {
    }

    /** The owner's window going away, or (by default) losing activation, gives the popup up. */
    void onWindowEvent(WindowEvent e) {
        if (!showing || e.getWindow() != ownerWindow) {
            return;
        }
        switch (e.getID()) {
        case WindowEvent.WINDOW_ICONIFIED:
        case WindowEvent.WINDOW_CLOSED:
            hidePopup(true);
            break;
        case WindowEvent.WINDOW_DEACTIVATED:
            Window opposite = e.getOppositeWindow();
            if ((opposite == null || opposite != window)
                && Boolean.TRUE.equals(AccessController.doPrivileged(new UnpostOnDeactivationAction()))) {
                hidePopup(true);
            }
            break;
        default:
            break;
        }
    }

    /** A move or resize of the owner's window moves the popup with the owner. */
    void onComponentEvent(ComponentEvent e) {
        if (showing && e.getComponent() == ownerWindow
            && (e.getID() == ComponentEvent.COMPONENT_MOVED || e.getID() == ComponentEvent.COMPONENT_RESIZED)) {
            onOwnerMoved();
        }
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new PopupAccessibleContext(this);
        }
        return accessibleContext;
    }

    private static boolean isInside(Component c, Component ancestor) {
        return c == ancestor || SwingUtilities.isDescendingFrom(c, ancestor);
    }

    private static JRootPane rootPaneOf(Component c) {
        return SwingUtilities.getRootPane(c);
    }

    /** 0: becomes visible, 1: becomes invisible, 2: cancelled (then invisible). */
    private void firePopup(int kind) {
        PopupMenuEvent event = new PopupMenuEvent(this);
        for (PopupMenuListener l : popupListeners.getListeners(PopupMenuListener.class)) {
            if (kind == 0) {
                l.popupMenuWillBecomeVisible(event);
            } else {
                if (kind == 2) {
                    l.popupMenuCanceled(event);
                }
                l.popupMenuWillBecomeInvisible(event);
            }
        }
    }

    private boolean windowDecorated;
    private int resizableCorner;

    /** Whether a heavyweight popup shows in a PreviewWindow (resizable at its edges) instead of a plain window. */
    public void setWindowDecorated(boolean windowDecorated) {
        this.windowDecorated = windowDecorated;
    }

    /** The corner the popup is resized from (0: none); a corner makes the popup resizable from its next showing. */
    public void setResizableCorner(int resizableCorner) {
        this.resizableCorner = resizableCorner;
        setPopupResizable(resizableCorner != 0);
    }

    /** Shows the popup with its top-left corner at the given screen location, beside its invoker. */
    protected void showAt(int x, int y) {
        showAt(x, y, getInvoker());
    }

    /**
     * The window a heavyweight popup shows in, owned by the owner's window; unless the popup is
     * window-decorated it is a plain window (not resizable at its edges, forwarding no keys).
     */
    protected PreviewWindow createWindow(Component owner) {
        PreviewWindow w = new PreviewWindow(owner == null ? null : SwingUtilities.getWindowAncestor(owner));
        if (!windowDecorated) {
            w.setResizable(false);
            w.setKeyForwardingEnabled(false);
        }
        return w;
    }

    /** The window the popup was last shown in by a subclass that makes its own (null before). */
    protected Window frameWindow;

    /** Whether the popup is torn off its owner to float on its own. */
    protected boolean detached;

    /** Readies a newly made window before it is packed: focusable as the popup is, the popup counted as showing. */
    protected void prepareWindow() {
        window.setFocusableWindowState(popupFocusable);
        showing = true;
    }

    /** Where a window of the given size shows for the location asked: moved as needed to lie on the screen. */
    protected Point computeLocation(Point location, Dimension size, Component owner) {
        return InputEvents.fitOnScreen(owner, new Rectangle(location, size)).getLocation();
    }

    /** Tells the popup listeners the popup shows and puts its window on screen. */
    protected void fireShown() {
        firePopup(0);
        if (window != null) {
            window.setVisible(true);
        }
    }

    /** Tears the popup off its owner or puts it back ("detached"). */
    public void setDetached(boolean detached) {
        boolean old = this.detached;
        this.detached = detached;
        firePropertyChange("detached", old, detached);
    }

    /** Whether the popup is attached to its owner, not torn off. */
    protected boolean isAttached() {
        return !detached;
    }

    /** The border of the popup's window for its state: the popup border while attached, none of its own once detached. */
    protected Border getBorderForState() {
        return detached ? null : getPopupBorder();
    }

    /** Whether the popup's window is on screen. */
    protected boolean isReady() {
        return window != null && window.isShowing();
    }

    /** Lays the popup out again after its content changed; with pack, its window first takes the new preferred size. */
    protected void refreshFrame(boolean pack) {
        if (pack && window != null) {
            window.pack();
        }
        revalidate();
        repaint();
    }
}
