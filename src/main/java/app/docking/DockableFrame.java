/*
 * A top-level window that holds content docked through a DockingManager and keeps its title,
 * borders, window decorations, resize flags and focus target in step with what sits in its content
 * pane. Closing goes only through a FrameWindowListener, because the default close operation is
 * switched off. updateDecorations picks native or look-and-feel decorations depending on
 * DockingUtil.hasSingleDockedGroup, releasing the native peer when that has to change, then calls
 * applyBorder and updateTitle. The dock state is set once at construction through the manager's
 * LayoutFactory.
 */
package app.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

import app.store.ConditionalCellEditor;
import app.ui.BorderLookup;

public class DockableFrame extends ConditionalCellEditor
        implements DockableContainer {

    private final DockingManager dockingManager;
    final ActivationListener activationListener;

    /**
     * Starts at 0, but initDockState overwrites it during construction, so a constructed frame
     * holds either -1 or the value returned by LayoutFactory.replaceId.
     */
    private int dockState = 0;

    DockableFrame() throws HeadlessException {
        // Passes a null manager, so initDockState leaves the state at -1. Methods that use the
        // manager, such as applyBorder and getDockingComponent, need a non-null one.
        this(null, null);
    }

    public DockableFrame(DockingManager dockingManager,
                         ActivationListener activationListener) throws HeadlessException {
        this(dockingManager, activationListener, "");
    }

    public DockableFrame(DockingManager dockingManager,
                         ActivationListener activationListener, String title) throws HeadlessException {
        super(title);
        this.dockingManager = dockingManager;
        this.activationListener = activationListener;
        setName("Dialog");
        setFocusableWindowState(true);
        setFocusCycleRoot(true);

        setResizingEnabled(true);

        getContentPane().setLayout(new BorderLayout());
        setupWindowListener();
        // Runs last because it reads dockingManager, which is assigned above.
        initDockState();
    }

    protected void setupWindowListener() {
        // With DO_NOTHING_ON_CLOSE, a close request does nothing on its own and is handled only by
        // the FrameWindowListener added next.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new FrameWindowListener(this));
    }

    /**
     * True when the frame has native decorations, or when it is undecorated but the look and feel
     * draws decorations through a root pane style other than NONE.
     */
    public boolean hasDecorations() {
        return !isUndecorated()
                || (UIManager.getLookAndFeel().getSupportsWindowDecorations()
                && getRootPane().getWindowDecorationStyle() != JRootPane.NONE);
    }

    public Rectangle constrainBounds(Rectangle r) {
        // Returns the given rectangle unchanged, so no bounds are adjusted here.
        return r;
    }

    public void updateDecorations() {
        // Changing undecorated state is only allowed on a non-displayable window, so the frame is
        // hidden and its peer released first, and reshown at the end. removeNotify is used rather
        // than dispose, whose closed event would close the frame's dockables.
        boolean needDispose = false;
        // Visibility is saved before the frame may be hidden, so it can be restored at the end.
        boolean wasVisible = isVisible();
        boolean contentEmpty = DockingUtil.hasSingleDockedGroup(getDockingManager(), getContentPane());
        if (contentEmpty) {
            // Undecorated state can only change after the peer is released. This branch switches
            // an undecorated frame to native decorations when the look and feel does not decorate
            // frames.
            if (!JFrame.isDefaultLookAndFeelDecorated() && isUndecorated()) {
                needDispose = true;
                setVisible(false);
                removeNotify();
                setUndecorated(false);
                setBorder(new BorderUIResource(BorderFactory.createEmptyBorder()));
            }
            // If the frame is still undecorated, the root pane draws FRAME decorations. Otherwise
            // it uses NONE, so the native title bar is not doubled.
            if (isUndecorated())
                getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
            else
                getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        } else {
            // The opposite case: the frame becomes undecorated and gets a resize border, and the
            // root pane draws no decorations.
            if (JFrame.isDefaultLookAndFeelDecorated() && DockingUtil.isCustomDecorated(this)) {
                needDispose = true;
                setVisible(false);
                removeNotify();
                setUndecorated(true);
                setBorder(BorderLookup.getBorder("Resizable.resizeBorder"));
            }
            getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        }

        // Borders are reapplied only after the peer was released.
        if (needDispose) {
            applyBorder();
        }

        // The frame is shown again only while the manager's component is showing. A frame that was
        // hidden before is shown only when the manager is not hiding floating frames.
        if (getDockingManager().getComponent().isShowing()) {
            if (wasVisible) {
                setVisible(true);
            } else if (!getDockingManager().isHideFloatingFrames()) {
                setVisible(true);
            }
        }
        updateTitle();
    }

    public void applyBorder() {
        if (DockingUtil.hasSingleDockedGroup(getDockingManager(), getContentPane())) {
            Border inactiveBorder = BorderLookup.getBorder("JideTabbedPane.border");
            DockingUtil.setTabBorders(getContentPane(), inactiveBorder);

            // In this branch the resize flags are cleared, the same value setResizable(false)
            // sets.
            Border activeBorder = BorderLookup.getBorder("DockableFrame.border");
            DockingUtil.setFrameBorders(getContentPane(), activeBorder);
            getPaneDelegate().setResizeFlags(0);
            // Requires the content pane to be a JComponent.
            if (dockingManager.isHideFloatingFrames()) {
                ((JComponent) getContentPane()).setBorder(activeBorder);
            }
        } else {
            Border inactiveBorder = new BorderUIResource(BorderFactory.createEmptyBorder());
            DockingUtil.setTabBorders(getContentPane(), inactiveBorder);

            Border activeBorder = BorderLookup.getBorder("DockableFrame.floatingBorder");
            DockingUtil.setFrameBorders(getContentPane(), activeBorder);

            // 255 is the value setResizable(true) sets, so this layout allows resizing.
            getPaneDelegate().setResizeFlags(255);
            if (dockingManager.isHideFloatingFrames()) {
                ((JComponent) getContentPane()).setBorder(activeBorder);
            }
        }
    }

    public Component getDockingComponent() {
        return dockingManager.getComponent();
    }

    @Override
    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public Component asComponent() {
        return this;
    }

    public void hideIfEmpty() {
        List components = DockingUtil.getAllFrames(getContentPane());
        // Hides the frame when DockingUtil.getAllFrames returns null or an empty list. A non-empty
        // frame is left as it is.
        if ((components == null) || components.size() == 0) {
            setVisible(false);
        }
    }

    public void updateTitle() {
        Component comp = null;
        // Looks for exactly one DockingGroup or DockTabs child. If there are none, or more than
        // one, the loop ends with comp null and the title stays unchanged.
        for (Component component : getContentPane().getComponents()) {
            if (component instanceof DockingGroup || component instanceof DockTabs) {
                if (comp != null) {
                    // more than one group or tab pane is there
                    comp = null;
                    break;
                }
                comp = component;
            }
        }
        if (comp == null) {
            return;
        }
        if (comp instanceof DockingGroup) {
            DockingGroup resultGroup = (DockingGroup) comp;
            List list = DockingUtil.getFramesDeep(resultGroup);
            if (list.size() == 1) {
                Object o = list.get(0);
                if (o instanceof DockableComponent) {
                    String title = ((DockableComponent) o).getTitle();
                    // The dockable's title must be non-null, since equals is called on it.
                    // Comparing first avoids calling setTitle when nothing changed.
                    if (!title.equals(getTitle())) {
                        setTitle(title);
                    }
                }
            } else if (list.size() > 1) {
                Object o = list.get(0);
                if (o instanceof DockableComponent) {
                    // For example, three frames whose first is titled "Output" give "Output (3)".
                    String title = ((DockableComponent) o).getTitle() + " (" + list.size() + ")";
                    if (!title.equals(getTitle())) {
                        setTitle(title);
                    }
                }
            }
        } else {
            DockTabs tabbedPane = (DockTabs) comp;
            int tabCount = tabbedPane.getTabCount();
            if (tabCount == 1) {
                // With a single tab, the title comes from the selected tab, or is empty when no
                // tab is selected.
                String text = tabbedPane.getSelectedTab() == null ? "" : tabbedPane.getSelectedTab().getTitle();
                if (!text.equals(getTitle())) {
                    setTitle(text);
                }
            } else if (tabCount > 1) {
                // With several tabs, the title comes from tab 0 rather than the selected tab. For
                // example, four tabs give "<tab 0 title> (4)".
                String title = tabbedPane.getTabAt(0).getTitle() + " (" + tabCount + ")";
                if (!title.equals(getTitle())) {
                    setTitle(title);
                }
            }
        }
    }

    /**
     * Gets the dock state.
     *
     * @return the dock state.
     */
    public int getDockState() {
        return dockState;
    }

    /**
     * Sets the dock state.
     *
     * @param state the dock state
     */
    public void setDockState(int state) {
        this.dockState = state;
    }

    public void initDockState() {
        dockState = -1;
        if (dockingManager == null) {
            return;
        }
        // dockState was just set to -1, so replaceId always receives -1 here.
        dockState = LayoutFactory.getInstance(dockingManager).replaceId(getDockState());
    }

    @Override
    public Component getMostRecentFocusOwner() {
        // Only the first component of the content pane is checked. Its first dockable decides the
        // focus target.
        if (getContentPane().getComponentCount() >= 1) {
            Component component = getContentPane().getComponent(0);
            List list = null;
            if (component instanceof DockingGroup) {
                list = DockingUtil.getFramesDeep((DockingGroup) component);
            } else if (component instanceof DockTabs) {
                list = DockingUtil.getTabFrames((DockTabs) component);
            }
            if (list != null && list.size() > 0) {
                Component first = (Component) list.get(0);
                if (first instanceof DockableComponent) {
                    DockableComponent dockable = (DockableComponent) first;
                    Container parent = dockable.getParent();
                    if (parent instanceof DockTabs) {
                        DockTabs tabs = (DockTabs) parent;
                        DockableComponent set = tabs.getSelectedTab();
                        // When the tab pane has no selection, the tab pane itself gets focus.
                        if (set == null) {
                            return tabs;
                        }
                        Component mostRecentFocusOwner = set.getLastFocusedComponent();
                        // Falls back to the default focus component when nothing was focused or
                        // only the dockable itself was. If the result is still the dockable, the
                        // superclass decides.
                        if (mostRecentFocusOwner == null || mostRecentFocusOwner == set) {
                            mostRecentFocusOwner = set.getDefaultFocusComponent();
                        }
                        if (mostRecentFocusOwner != set) {
                            return mostRecentFocusOwner;
                        }
                    } else {
                        Component mostRecentFocusOwner = dockable.getLastFocusedComponent();
                        if (mostRecentFocusOwner == null || mostRecentFocusOwner == dockable) {
                            mostRecentFocusOwner = dockable.getDefaultFocusComponent();
                        }
                        if (mostRecentFocusOwner != dockable) {
                            return mostRecentFocusOwner;
                        }
                    }
                }
            }
        }
        return super.getMostRecentFocusOwner();
    }

    @Override
    public void setResizable(boolean resizable) {
        super.setResizable(resizable);
        // Keeps the pane delegate's resize flags matching the resizable property, using the same
        // 255 and 0 values as applyBorder.
        getPaneDelegate().setResizeFlags(resizable ? 255 : 0);
    }

    @Override
    protected void onResizeEnd() {
        // Records an undo entry, labelled with the manager's "Undo.resizing" string, before the
        // superclass finishes the resize.
        getDockingManager().addUndoEntry(getDockingManager().getString("Undo.resizing"));
        super.onResizeEnd();
    }

}
