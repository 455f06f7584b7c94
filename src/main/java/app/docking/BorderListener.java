/*
 * Turns mouse presses, drags, moves, releases and clicks on a dockable panel or a tab group into
 * docking-manager calls: frame drags, tab reordering, border resizing, context menus and
 * double-click actions. Every handler except mouseEntered first calls resolveDockingManager, which
 * picks the dockable under the pointer and its manager. mousePressed records the anchor point, the
 * press offset and the starting bounds. It then starts either a drag with beginDragging or a
 * resize with beginResizing on an edge chosen from the border insets. mouseDragged reads that
 * recorded state to drag frames, reorder tabs or compute clamped bounds for resizeTo, and
 * mouseReleased ends the gesture and clears the state. initialBounds is static, so all instances
 * share it.
 */
package app.docking;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import app.ui.TabUI;
import app.util.InputEvents;
import layout.store.ComponentUtils;
import layout.store.CursorFactory;
import layout.store.DragSource;
import layout.store.FloatingWrapper;

/**
 * BorderListener - listener that listens for mouse events on borders.
 */
class BorderListener extends MouseInputAdapter implements SwingConstants {
    /**
     * Press point converted to docking-root coordinates. mouseDragged subtracts the current drag
     * point from it to get deltaX and deltaY.
     */
    private int anchorX;
    private int anchorY;
    /**
     * Press point in the component's own coordinates. It only feeds the x and y ratios passed to
     * beginDragging.
     */
    private int originX;
    private int originY;

    /**
     * Static, so one value is shared by every listener instance. It is null when no press is
     * recorded, and mouseDragged stops early in that case.
     */
    private static Rectangle initialBounds;
    /**
     * Holds a SwingConstants compass value or NONE, set on press. It drives the resize switch in
     * mouseDragged and decides whether mouseReleased ends a drag or a resize.
     */
    private int resizeEdge;
    /**
     * Equals SwingConstants.CENTER, which no branch here assigns, so it cannot be confused with a
     * real edge.
     */
    protected static final int NONE = 0;
    /**
     * Set when a press lands inside the component rather than on its border, or when tab
     * reordering is disabled. The next release then clears the drag state instead of ending a
     * drag.
     */
    private boolean eventConsumed=false;
    /**
     * Visibility of the glass pane before a resize press forced it visible; the release restores
     * it.
     */
    private boolean glassPaneVisible;
    /**
     * Length in pixels, measured from a corner along an edge, within which a border press or hover
     * counts as the corner rather than the edge.
     */
    private int gripSize=16;

    private DockableComponent dockable;
    private DockTabs tabs;
    /**
     * True when tabs was taken from the dockable's parent during a press rather than passed to the
     * constructor. The release then sets tabs back to null.
     */
    private boolean tabsCreated;
    private JComponent component;// the dockable or the tabs this listener was created for
    /**
     * Component that delivered the current press. Events from any other source are ignored until
     * mouseReleased resets it to null.
     */
    private Object dragSource;
    private DockingManager dockingManager;
    /**
     * Tab rectangles converted to the press source's coordinates at press time. Drag hit tests for
     * reordering use this snapshot, not live tab bounds.
     */
    private Rectangle[] tabBounds;
    /**
     * Becomes true on the first drag event after a press. A release while it is false and no edge
     * was chosen is handled as a plain click.
     */
    private boolean dragActive=false;

    /**
     * Listener for a single dockable. tabs stays null until a press on a tabbed dockable adopts
     * its parent.
     */
    public BorderListener(DockableComponent dockable) {
        this.dockable=dockable;
        this.component=this.dockable;
    }

    /**
     * Listener for a tab group. dockable stays null until resolveDockingManager picks a tab.
     */
    public BorderListener(DockTabs tabs) {
        this.tabs=tabs;
        this.component=this.tabs;
    }

    /**
     * For a non-empty tab group it selects the tab under the pointer as dockable and uses its
     * manager. Otherwise the component must be a DockableHost and supplies the manager. An empty
     * tab group falls through to that DockableHost check.
     */
    private void resolveDockingManager(MouseEvent event) {
        if (tabs!=null && tabs.getTabCount()>0) {
            Point cursorPoint = (Point) event.getPoint().clone();
            cursorPoint = SwingUtilities.convertPoint((Component) event.getSource(), cursorPoint, tabs);
            int tabIndex = tabs.indexAtLocation(cursorPoint.x, cursorPoint.y);
            if (tabIndex!=-1){
                dockable=(DockableComponent)tabs.getComponentAt(tabIndex);
                dockingManager=( dockable).getDockingManager();
            }else{
                // Pointer outside every tab, e.g. in the empty strip past the last tab: the index
                // is -1, so the first tab's manager and the selected tab are used.
                dockingManager=tabs.getTabAt(0).getDockingManager();
                dockable=tabs.getSelectedTab();
            }
            return;
        }

        if (!( component instanceof DockableHost)) {
            // Any component that is not a DockableHost ends here with an exception, because every
            // later step needs a manager.
            throw new IllegalStateException("Internal Error: Non-dockable is passed to BorderListener.");
        } else {
            dockingManager = (( DockableHost) component).getDockingManager();
        }
    }

    /**
     * Decides on press whether this gesture will be a tab or frame drag, a border resize or
     * nothing. It records the anchor, origin and starting bounds that mouseDragged and
     * mouseReleased rely on.
     */
    public void mousePressed(MouseEvent event) {
        // Middle-button presses are ignored completely and leave all state untouched.
        if (SwingUtilities.isMiddleMouseButton(event))
            return;

        resolveDockingManager(event);

        // Registers this listener as active before any early return, so mouseReleased can tell
        // whether another listener owns the gesture.
        if(dockingManager!=null)
        	dockingManager.setActiveMouseListener(this);
        
        // isTabEnabled returns true for a disabled tab, so presses on a disabled tab go no
        // further.
        if (isTabEnabled())
            return;

        DockingManager manager = ( (DockableHost) component).getDockingManager();
        // With no manager the press is handed to the dockable unchanged.
        if (manager == null) {
            ComponentUtils.redispatchMouseEvent(event.getID(), event, dockable);
            return;
        }

        // Per-press flags are reset here, after the early returns above.
        dragActive=false;
        eventConsumed=false;
        // While another source's gesture is still open, this press is dropped.
        if (dragSource != null && event.getSource() != dragSource) {
            return;
        }

        dragSource = event.getSource();
        // On platforms whose popup trigger fires on press, the context menu is shown here as well
        // as being allowed to continue.
        if (event.isPopupTrigger() && dockingManager.isPopupMenuEnabled()) {
            if (dockable.isContextMenuAllowed()) {
                handleTabPopup(event);
            }
        }

        // Origin is measured relative to the component even when the event came from a child, such
        // as a caption bar.
        if (component != null) {
            Point p = (Point) event.getPoint().clone();
            p = SwingUtilities.convertPoint((Component) event.getSource(), p, component);
            originX = p.x;
            originY = p.y;
        }

        Object heavyweightWrapper = component.getClientProperty("HeavyweightWrapper");

        // A floating dockable inside a FloatingWrapper starts from the wrapper's bounds. Every
        // other case starts from the component's own bounds.
        initialBounds = (dockable!=null)?
                (!dockable.isFloating()?
                        component.getBounds():
                        (heavyweightWrapper instanceof FloatingWrapper)?
                                (((FloatingWrapper) heavyweightWrapper).getBounds()):
                                component.getBounds()):
                                component.getBounds();

        // position of the press relative to the size of the component
        double _xRatio = originX / (double) initialBounds.width;
        // The divisor grows by a fixed 22 only when a tab area is present. Example: originY 40
        // with height 180 and a tab area gives 40 / 202 ≈ 0.198.
        double _yRatio = originY / (double) (initialBounds.height + ((tabs == null || !tabs.hasTabArea()) ? 0 : 22));

        // Starts as NONE. Only the border checks below set a real edge.
        resizeEdge = NONE;

        // The anchor uses docking-root coordinates, so later drag points from any child component
        // can be compared with it directly.
        Point pp = SwingUtilities.convertPoint(
                (Component) (event.getSource()),
                event.getX(),
                event.getY(),
                ((DockableHost) component).getDockingManager().getDockingRoot());

        anchorX = pp.x;
        anchorY = pp.y;

        Component dockableSource = (dockable != null) ? dockable.findSourceComponent(event) : null;
        // A press on the dockable itself while it sits in a DockTabs makes that parent the tab
        // group for the rest of this gesture.
        if (dockable != null && dockableSource == dockable && ((  dockable).getParent() instanceof DockTabs)) {
            if (tabs == null) {
                tabs = (DockTabs) dockable.getParent();
                tabsCreated = true;
            }
        }

        // A drag-type press on a subcomponent of the dockable. An autohide panel that is showing,
        // or a floating one, is only activated. A docked, normal one starts a frame drag with the
        // tab flag false.
        if (dockable != null && checkDockable(event) && dockableSource != dockable) {
            if (!dockable.isDocked() && dockable.isAutohideShowing()) {
                dockable.getDockingManager().activateDockable(dockable.getKey());
            } else if (!dockable.isAutoHidden() && !dockable.isFloating()) {
                dockingManager.beginDragging(component, anchorX, anchorY, _xRatio, _yRatio, false);
            } else {
                dockable.getDockingManager().activateDockable(dockable.getKey());
            }
            return;
        }

        // Press in the tab strip but not on any tab: it drags the selected tab and snapshots all
        // tab bounds for reorder hit tests.
        if (tabs != null && isWithinTabArea(event)) {
            Point tabPoint = SwingUtilities.convertPoint((Component) event.getSource(), event.getPoint(), tabs);
            if (tabs.indexAtLocation(tabPoint.x, tabPoint.y) == -1) {
                dockingManager.beginDragging((DockableComponent) tabs.getSelectedComponent(), anchorX, anchorY, _xRatio, _yRatio, false);
                tabBounds = new Rectangle[tabs.getTabCount()];
                for (int i = 0; i < tabBounds.length; i++) {
                    tabBounds[i] = SwingUtilities.convertRectangle(tabs, tabs.getUI().getTabBounds(tabs, i), (Component) event.getSource());
                }
                return;
            }
        }

        // Press on a specific tab, or on the dockable itself: it drags that tab, falling back to
        // the selected one, with the tab flag true.
        if (tabs!=null && (isWithinTabArea(event) || dockableSource == dockable)){
            Point tabPoint = SwingUtilities.convertPoint((Component) event.getSource(), event.getPoint(), tabs);
            int tabIndex=tabs.indexAtLocation(tabPoint.x, tabPoint.y);
            DockableComponent dc=(DockableComponent) tabs.getSelectedComponent();
            if(tabIndex!=-1)
                dc=tabs.getTabAt(tabIndex);
            // A locked tab group starts no drag. The press ends here and leaves resizeEdge as
            // NONE.
            if (dc != null && dc.getParent() != null && dc.getParent() instanceof DockTabs && ((DockTabs) dc.getParent()).isLocked()) {
                return;
            }
            if (dockingManager == null) {
                return;
            }
            dockingManager.beginDragging(dc, anchorX, anchorY, _xRatio, _yRatio, true);
            //reset tab bounds info
            tabBounds = new Rectangle[tabs.getTabCount()];
            for (int i = 0; i < tabBounds.length; i++) {
                tabBounds[i] = SwingUtilities.convertRectangle(tabs, tabs.getUI().getTabBounds(tabs, i), (Component) event.getSource());
            }
            return;
        }

        // The checks below allow a resize only for a component that can be resized here. They
        // return for an autohide panel outside a DockableContainer, for a container holding more
        // than one docked frame, for a DockTabs outside a container, for disabled resizing and for
        // a non-resizable dockable.
        Component topcomp = component.getTopLevelAncestor();
        if (!(topcomp instanceof DockableContainer) && component instanceof DockableComponent && ((DockableComponent) component).isAutohideShowing()) {
            return;
        }
        if (topcomp instanceof DockableContainer) {
            // The empty branch lets a standalone dockable pass even when its container holds
            // several frames.
            if (component instanceof DockableComponent && ((DockableComponent) component).isStandalone()) {
            } else if (DockingUtil.countDockedFramesDeep(dockingManager, ((DockableContainer) topcomp).getContentPane()) > 1) {
                return;
            }
        }
        if (component instanceof DockTabs && !(topcomp instanceof DockableContainer)) {
            return;
        }
        if (!dockingManager.isResizeEnabled()) {
            return;
        }
        if (dockable != null && !dockable.isResizable()) {
            return;
        }
        // Only presses delivered by the component itself, which means on its border area, can
        // start a resize.
        if (event.getSource() == component) {
            Insets borderInsets = component.getInsets();

            //case for DockTabs
            if ((component instanceof DockTabs) && borderInsets.right > 0 && event.getX() >= component.getWidth() - borderInsets.right) {
                if (borderInsets.bottom > 0 && event.getY() > component.getHeight() - gripSize - borderInsets.bottom) {
                    resizeEdge = SOUTH_EAST;
                } else
                    resizeEdge = EAST;
            } else if ((component instanceof DockTabs) && borderInsets.bottom > 0 && event.getY() >= component.getHeight() - borderInsets.bottom) {
                if (borderInsets.right > 0 && event.getX() > component.getWidth() - gripSize - borderInsets.right) {
                    resizeEdge = SOUTH_EAST;
                } else
                    resizeEdge = SOUTH;
            } else if (component instanceof DockTabs) {
                // Interior press on a DockTabs: no resize, and the release will clear drag state.
                eventConsumed=true;
                return;
            } else

                //case other components
                if (event.getX() <= borderInsets.left) {
                    if (borderInsets.top > 0 && event.getY() < borderInsets.top + gripSize) {
                        resizeEdge = NORTH_WEST;
                    } else if (borderInsets.bottom > 0 && event.getY() > component.getHeight() - gripSize - borderInsets.bottom) {
                        resizeEdge = SOUTH_WEST;
                    } else
                        resizeEdge = WEST;
                } else if (borderInsets.right > 0 && event.getX() >= component.getWidth() - borderInsets.right) {
                    if (borderInsets.top > 0 && event.getY() < borderInsets.top + gripSize) {
                        resizeEdge = NORTH_EAST;
                    } else if (borderInsets.bottom > 0 && event.getY() > component.getHeight() - gripSize - borderInsets.bottom) {
                        resizeEdge = SOUTH_EAST;
                    } else
                        resizeEdge = EAST;
                } else if (borderInsets.top > 0 && event.getY() <= borderInsets.top) {
                    if (borderInsets.left > 0 && event.getX() < borderInsets.left + gripSize) {
                        resizeEdge = NORTH_WEST;
                    } else if (borderInsets.right > 0 && event.getX() > component.getWidth() - gripSize - borderInsets.right) {
                        resizeEdge = NORTH_EAST;
                    } else
                        resizeEdge = NORTH;
                } else if (borderInsets.bottom > 0 && event.getY() >= component.getHeight() - borderInsets.bottom) {
                    if (borderInsets.left > 0 && event.getX() < borderInsets.left + gripSize) {
                        resizeEdge = SOUTH_WEST;
                    } else if (borderInsets.right > 0 && event.getX() > component.getWidth() - gripSize - borderInsets.right) {
                        resizeEdge = SOUTH_EAST;
                    } else {
                        resizeEdge = SOUTH;
                    }
                } else {
                    // Press in the interior of a plain component: nothing to resize.
                    eventConsumed=true;
                    return;
                }

            // Corners use predefined cursors. Straight edges of a floating dockable use
            // CursorFactory cursors, and all other cases use the matching predefined resize
            // cursor.
            Cursor resizeCursor = Cursor.getDefaultCursor();
            switch (resizeEdge) {
                case NORTH:
                    if (dockable != null && dockable.isFloating())
                        resizeCursor = CursorFactory.createCursor(21);
                    else
                        resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                    break;
                case NORTH_EAST:
                    resizeCursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                    break;
                case EAST:
                    if (dockable != null && dockable.isFloating())
                        resizeCursor = CursorFactory.createCursor(20);
                    else
                        resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                    break;
                case SOUTH_EAST:
                    resizeCursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                    break;
                case SOUTH:
                    if (dockable != null && dockable.isFloating())
                        resizeCursor = CursorFactory.createCursor(21);
                    else
                        resizeCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                    break;
                case SOUTH_WEST:
                    resizeCursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                    break;
                case WEST:
                    if (dockable != null && dockable.isFloating())
                        resizeCursor = CursorFactory.createCursor(20);
                    else
                        resizeCursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                    break;
                case NORTH_WEST:
                    resizeCursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                    break;
            }

            /*
            * resizeCursor is set to glassPane if necessary*/

            Component rootLevelComponent = component.getTopLevelAncestor();
            if (dockingManager.isGlassPaneCursorEnabled()) {
                if (rootLevelComponent instanceof JFrame) {
                    glassPaneVisible = ((JFrame) rootLevelComponent).getGlassPane().isVisible();
                    ((JFrame) rootLevelComponent).getGlassPane().setVisible(true);
                    ((JFrame) rootLevelComponent).getGlassPane().setCursor(resizeCursor);
                } else if (rootLevelComponent instanceof JApplet) {
                    glassPaneVisible = ((JApplet) rootLevelComponent).getGlassPane().isVisible();
                    ((JApplet) rootLevelComponent).getGlassPane().setVisible(true);
                    ((JApplet) rootLevelComponent).getGlassPane().setCursor(resizeCursor);
                } else if (rootLevelComponent instanceof JWindow) {
                    glassPaneVisible = ((JWindow) rootLevelComponent).getGlassPane().isVisible();
                    ((JWindow) rootLevelComponent).getGlassPane().setVisible(true);
                    ((JWindow) rootLevelComponent).getGlassPane().setCursor(resizeCursor);
                } else if (rootLevelComponent instanceof JDialog) {
                    glassPaneVisible = ((JDialog) rootLevelComponent).getGlassPane().isVisible();
                    ((JDialog) rootLevelComponent).getGlassPane().setVisible(true);
                    ((JDialog) rootLevelComponent).getGlassPane().setCursor(resizeCursor);
                }
            }
            // Reached only after an edge other than NONE was chosen, because the interior branches
            // return earlier.
            dockingManager.beginResizing(this.component, resizeEdge);
        }
    }

    /**
     * Returns false unless the component is a DockTabs and dockable is one of its tabs. In that
     * case it returns whether that tab is disabled.
     */
    private boolean isTabEnabled() {//will return true if tab is disabled
        if (dockable == null)
            return false;
        else if (component instanceof DockTabs) {
            int index = ((DockTabs) component).indexOfComponent(dockable);
            if (index >= 0 && index < ((DockTabs) component).getTabCount())
                return !((DockTabs) component).isEnabledAt(index);
            else
                return false;
        } else
            return false;
    }

    /**
     * Source is the tab group: it tests the TabUI tab area. Source is the dockable's caption drag
     * area: it tests that area. Any other source returns false. Outside the tab-group case a
     * dockable is required.
     */
    private boolean isWithinTabArea(MouseEvent event) {
        if (event.getSource() == tabs) {
            Point tmp = (Point) event.getPoint().clone();
            Component tabArea =  (( TabUI) tabs.getUI()).getTabArea();
            return tabArea.contains(SwingUtilities.convertPoint((Component) event.getSource(), tmp, tabArea));
        }else if(event.getSource()!=dockable.getCaptionBar().getDragArea()){
            return false;
        }
        Point tmp = (Point) event.getPoint().clone();
        Component tabArea =  dockable.getCaptionBar().getDragArea();
        return tabArea.contains(SwingUtilities.convertPoint((Component) event.getSource(), tmp, tabArea));
    }

    private void setDragActive(boolean b){
        if(this.dragActive==b)
            return;
        this.dragActive=b;
    }

    /**
     * Either reorders tabs, drags a frame through dragFrame, or resizes using the edge and bounds
     * recorded at press time.
     */
    public void mouseDragged(MouseEvent event) {
        if (SwingUtilities.isMiddleMouseButton(event))
            return;

        resolveDockingManager(event);

        if (isTabEnabled())
            return;

        // Unlike mousePressed, the manager resolved for the pointer's current tab is used here.
        DockingManager manager = dockingManager;
        if (manager == null) {
            ComponentUtils.redispatchMouseEvent(event.getID(), event, dockable);
            return;
        }
        if (dragSource != null && event.getSource() != dragSource) {
            return;
        }
        dragSource = event.getSource();
        // Marks the gesture as a drag, so mouseReleased will not treat it as a click.
        setDragActive(true);
        // Tab reordering is considered only for docked dockables or tab groups, only for sources
        // that are not DragSource or DockableComponent, and only while the pointer is still inside
        // the source.
        if ((dockable == null || dockable.isDocked()) && !(event.getSource() instanceof DragSource) && !(event.getSource() instanceof DockableComponent) && ((Component) event.getSource()).contains(event.getPoint())) {
            if (tabs != null && isWithinTabArea(event)) {
                if (tabs.getTabCount() > 1) {
                    // With reordering disabled the gesture is marked consumed, so the release
                    // clears the drag started on press.
                    if (!dockingManager.isTabReorderEnabled()) {
                        eventConsumed = true;
                        return;
                    }
                    // The drag begun on press is cancelled, because moving inside the strip
                    // reorders tabs instead.
                    dockingManager.cancelDragging();
                    int tabIndex = -1;
                    if (tabBounds != null) {
                        // Hit test against the press-time snapshot. Example: three tabs with tab 0
                        // selected; the pointer enters tab 2's rectangle, so the selected tab
                        // moves to index 2 inside an undoable edit.
                        for (int i = 0; i < tabBounds.length; i++) {
                            if (tabBounds[i].contains(event.getPoint())) {
                                tabIndex = i;
                                break;
                            }
                        }
                        if (tabIndex >= 0 && tabIndex < tabs.getTabCount() && tabIndex != tabs.getSelectedIndex()) {
                            // This local variable hides the dockable field for the rest of the
                            // block.
                            DockableComponent dockable = ( tabs).getSelectedTab();
                            if (dockable != null) {
                                if (dockingManager.isTabMoveAllowed(dockable, tabs.getComponentAt(tabIndex), dockable.getContext().getIndex())) {
                                    dockingManager.beginUndoableEdit(dockingManager.getString("Undo.moving"));
                                    tabs.moveSelectedTabTo(tabIndex);
                                    dockable.notifyState(4014);
                                    return;
                                } else
                                    return;
                            }
                        }
                        return;
                    } else
                        return;
                }
            }

            // An autohide panel that is showing is not dragged from its tab area; the pending drag
            // is cancelled.
            if (dockable != null && (dockable).isAutohideShowing() && isWithinTabArea(event)) {
                dockingManager.cancelDragging();
                return;
            }
        }

        // No recorded press, or a release already happened, so there is nothing to drag or resize.
        if (initialBounds == null)
            return;

        int new_x = 0;
        int new_y = 0;
        int new_width = 0;
        int new_height = 0;
        Object source=event.getSource();

        Point dragPoint = SwingUtilities.convertPoint((Component) source, event.getX(), event.getY(), ((DockableHost) component).getDockingManager().getDockingRoot());
        // Delta is anchor minus current, so it is positive when dragging left or up. Example:
        // anchor (100, 100) and pointer (130, 90) give deltaX -30 and deltaY 10.
        int deltaX = anchorX - dragPoint.x;
        int deltaY = anchorY - dragPoint.y;

        // Frame drag: only a docked dockable that is not maximized, autohidden or floating moves,
        // and only with the left button. Every branch returns, so no resize follows.
        if (dockable != null && checkDockable(event)) {
            if (!(dockable).isDocked() && (dockable).isAutohideShowing())
                return;
            else if ((dockable).isMaximized())
                return;
            else if ((dockable).isAutoHidden())
                return;
            else if ((dockable).isFloating())
                return;
            else if (SwingUtilities.isLeftMouseButton(event)) {
                this.dockingManager.dragFrame(dockable, dragPoint.x, dragPoint.y, InputEvents.getDragMode(event));
                return;
            }else{
                return;
            }
        } else if (tabs != null) {
            DockableComponent com = (DockableComponent) tabs.getSelectedComponent();
            if (com == null)
                return;
            else if (!com.isDocked() && com.isAutohideShowing()) {
                return;
            } else if (com.isMaximized()) {
                return;
            } else if (com.isAutoHidden()) {
                return;
            } else if (com.isFloating()) {
                return;
            }else if (SwingUtilities.isLeftMouseButton(event)) {
                this.dockingManager.dragFrame(com, dragPoint.x, dragPoint.y, InputEvents.getDragMode(event));
                return;
            }else{
                return;
            }
        }
        // Resize settings are checked again, because they may have changed since the press.
        if (!dockingManager.isResizeEnabled())
            return;
        if (dockable != null && !dockable.isResizable())
            return;

        Dimension minDimension = component.getMinimumSize();
        Dimension maxDimension = component.getMaximumSize();
        // Default offsets are the current location, or the FloatingWrapper's location. EAST, SOUTH
        // and SOUTH_EAST keep these, because those edges never move the origin.
        int offset_x = (component.getParent() instanceof FloatingWrapper) ? component.getParent().getX() : component.getX();
        int offset_y = (component.getParent() instanceof FloatingWrapper) ?component.getParent().getY() : component.getY();
        // Limit rectangle for growth to the right or down: unbounded for a DockTabs or an
        // unparented component, otherwise the parent's bounds, or the wrapper's parent's bounds.
        Rectangle bounds = (component instanceof DockTabs || component.getParent() == null) ? new Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE) : ((component.getParent() instanceof FloatingWrapper) ? component.getParent().getParent().getBounds() : component.getParent().getBounds());

        switch (resizeEdge) {
            case NONE:
                return;
            case NORTH:
                // NORTH grows the height by deltaY and moves the top up by the same amount.
                // Example: y 50, height 200, minimum 100, dragging up 80: the height becomes 280
                // if the maximum allows, then the top would be -30, so new_y becomes 50, giving y
                // 0 and height 250.
                new_y = deltaY;
                if (initialBounds.height + new_y < minDimension.height)
                    new_y = -(initialBounds.height - minDimension.height);
                else if (initialBounds.height + new_y > maxDimension.height)
                    new_y = maxDimension.height - initialBounds.height;
                if (initialBounds.y - new_y < 0)
                    new_y = initialBounds.y;
                offset_x = initialBounds.x;
                offset_y = initialBounds.y - new_y;
                new_width = initialBounds.width;
                new_height = initialBounds.height + new_y;
                break;
            case NORTH_EAST:
                new_y = deltaY;
                if (initialBounds.height + new_y < minDimension.height)
                    new_y = -(initialBounds.height - minDimension.height);
                else if (initialBounds.height + new_y > maxDimension.height)
                    new_y = maxDimension.height - initialBounds.height;
                if (initialBounds.y - new_y < 0)
                    new_y = initialBounds.y;
                // Right-side growth uses width minus deltaX, since deltaX is negative when
                // dragging right.
                new_x = deltaX;
                if (initialBounds.width - new_x < minDimension.width)
                    new_x = initialBounds.width - minDimension.width;
                else if (initialBounds.width - new_x > maxDimension.width)
                    new_x = -(maxDimension.width - initialBounds.width);
                if (initialBounds.x + initialBounds.width - new_x > bounds.width)
                    new_x = initialBounds.x + initialBounds.width - bounds.width;
                offset_x = initialBounds.x;
                offset_y = initialBounds.y - new_y;
                new_width = initialBounds.width - new_x;
                new_height = initialBounds.height + new_y;
                break;
            case EAST:
                // Example: x 10, width 200, limit width 300, dragging right 120: deltaX -120 gives
                // width 320 and right edge 330. That exceeds 300, so new_x becomes 10 + 200 - 300
                // = -90 and the width is 290.
                new_x = deltaX;
                if (initialBounds.width - new_x < minDimension.width)
                    new_x = initialBounds.width - minDimension.width;
                else if (initialBounds.width - new_x > maxDimension.width)
                    new_x = -(maxDimension.width - initialBounds.width);
                if (initialBounds.x + initialBounds.width - new_x > bounds.width)
                    new_x = initialBounds.x + initialBounds.width - bounds.width;
                new_width = initialBounds.width - new_x;
                new_height = initialBounds.height;
                break;
            case SOUTH_EAST:
                new_x = deltaX;
                if (initialBounds.width - new_x < minDimension.width)
                    new_x = initialBounds.width - minDimension.width;
                else if (initialBounds.width - new_x > maxDimension.width)
                    new_x = -(maxDimension.width - initialBounds.width);
                if (initialBounds.x + initialBounds.width - new_x > bounds.width)
                    new_x = initialBounds.x + initialBounds.width - bounds.width;
                new_y = deltaY;
                if (initialBounds.height - new_y < minDimension.height)
                    new_y = initialBounds.height - minDimension.height;
                else if (initialBounds.height - new_y > maxDimension.height)
                    new_y = -(maxDimension.height - initialBounds.height);
                // The bottom edge is kept within the limit's height, just as the right edge is
                // kept within its width.
                if (initialBounds.y + initialBounds.height - new_y > bounds.height)
                    new_y = initialBounds.y + initialBounds.height - bounds.height;
                new_width = initialBounds.width - new_x;
                new_height = initialBounds.height - new_y;
                break;
            case SOUTH:
                new_y = deltaY;
                if (initialBounds.height - new_y < minDimension.height)
                    new_y = initialBounds.height - minDimension.height;
                else if (initialBounds.height - new_y > maxDimension.height)
                    new_y = -(maxDimension.height - initialBounds.height);
                if (initialBounds.y + initialBounds.height - new_y > bounds.height)
                    new_y = initialBounds.y + initialBounds.height - bounds.height;
                new_width = initialBounds.width;
                new_height = initialBounds.height - new_y;
                break;
            case SOUTH_WEST:
                new_y = deltaY;
                if (initialBounds.height - new_y < minDimension.height)
                    new_y = initialBounds.height - minDimension.height;
                else if (initialBounds.height - new_y > maxDimension.height)
                    new_y = -(maxDimension.height - initialBounds.height);
                if (initialBounds.y + initialBounds.height - new_y > bounds.height)
                    new_y = initialBounds.y + initialBounds.height - bounds.height;
                new_x = deltaX;
                // Left-side growth uses width plus deltaX, since deltaX is positive when dragging
                // left. The x is clamped so the left edge stays at or right of 0.
                if (initialBounds.width + new_x < minDimension.width)
                    new_x = -(initialBounds.width - minDimension.width);
                else if (initialBounds.width + new_x > maxDimension.width)
                    new_x = maxDimension.width - initialBounds.width;
                if (initialBounds.x - new_x < 0)
                    new_x = initialBounds.x;
                offset_x = initialBounds.x - new_x;
                offset_y = initialBounds.y;
                new_width = initialBounds.width + new_x;
                new_height = initialBounds.height - new_y;
                break;
            case WEST:
                new_x = deltaX;
                if (initialBounds.width + new_x < minDimension.width)
                    new_x = -(initialBounds.width - minDimension.width);
                else if (initialBounds.width + new_x > maxDimension.width)
                    new_x = maxDimension.width - initialBounds.width;
                if (initialBounds.x - new_x < 0)
                    new_x = initialBounds.x;
                // WEST moves the origin left by new_x while the right edge stays where it was.
                offset_x = initialBounds.x - new_x;
                offset_y = initialBounds.y;
                new_width = initialBounds.width + new_x;
                new_height = initialBounds.height;
                break;
            case NORTH_WEST:
                new_x = deltaX;
                if (initialBounds.width + new_x < minDimension.width)
                    new_x = -(initialBounds.width - minDimension.width);
                else if (initialBounds.width + new_x > maxDimension.width)
                    new_x = maxDimension.width - initialBounds.width;
                if (initialBounds.x - new_x < 0)
                    new_x = initialBounds.x;
                new_y = deltaY;
                if (initialBounds.height + new_y < minDimension.height)
                    new_y = -(initialBounds.height - minDimension.height);
                else if (initialBounds.height + new_y > maxDimension.height)
                    new_y = maxDimension.height - initialBounds.height;
                if (initialBounds.y - new_y < 0)
                    new_y = initialBounds.y;
                offset_x = initialBounds.x - new_x;
                offset_y = initialBounds.y - new_y;
                new_width = initialBounds.width + new_x;
                new_height = initialBounds.height + new_y;
                break;
            default:
                return;
        }

        // A floating dockable is also clamped to the desktop bounds, converted into the
        // component's parent coordinates. Only the minimum position and the maximum size are
        // limited.
        if (dockable != null && dockable.isFloating()) {
            Rectangle dtpBounds=dockingManager.getDesktop().getBounds();
            dtpBounds= SwingUtilities.convertRectangle(dockingManager.getDesktop().getParent(),dtpBounds,component.getParent());
            if(offset_y < dtpBounds.y)
                offset_y = dtpBounds.y;
            if(offset_x < dtpBounds.x)
                offset_x = dtpBounds.x;
            if(new_width > dtpBounds.width)
                new_width = dtpBounds.width;
            if(new_height > dtpBounds.height)
                new_height = dtpBounds.height;
        }

        // The manager applies the computed bounds. The listener does not set them on the component
        // itself.
        dockingManager.resizeTo(component, offset_x, offset_y, new_width, new_height);
    }

    /**
     * Closes the gesture opened by mousePressed. It can end a drag, end a resize, clear a click,
     * or pass the release to another active listener.
     */
    public void mouseReleased(MouseEvent event) {

        resolveDockingManager(event);

        // Without a resolved dockable the release is ignored, and the press state stays as it was.
        if (dockable == null) {
            return;
        }

        if (dockingManager == null) {
            ComponentUtils.redispatchMouseEvent(event.getID(), event, dockable);
            return;
        }

        // The active listener is cleared for a disabled tab, matching the early return made on
        // press.
        if (isTabEnabled()) {
            dockingManager.setActiveMouseListener((MouseInputListener) null);
            return;
        }

        // Both branches reset the press state and drop any adopted tab group. The popup branch
        // also shows the context menu on platforms whose popup trigger fires on release.
        if (event.isPopupTrigger() && dockingManager.isPopupMenuEnabled()) {
            if (dockable.isContextMenuAllowed()) {
                handleTabPopup(event);
            }
            initialBounds = null;
            dragSource = null;
            if(tabsCreated)
                tabs=null;
            tabsCreated=false;
        } else {
            initialBounds = null;
            dragSource = null;
            if(tabsCreated)
                tabs=null;
            tabsCreated=false;

        }
        // A release with no drag in between, and no resize edge pressed, is forwarded to another
        // active listener if there is one. Otherwise the drag state is cleared, so a click never
        // completes a drop.
        if(!dragActive && resizeEdge == NONE){
            MouseInputListener listener=dockingManager.getActiveMouseListener();
            if(listener!=this && listener!=null)
                listener.mouseReleased(event);
            else {
                dockingManager.clearDragState();
                dockingManager.setActiveMouseListener((MouseInputListener) null);
            }
            return;
        }else{
            // The gesture was a real drag or resize, so this listener stops being the active one.
            setDragActive(false);
            dockingManager.setActiveMouseListener((MouseInputListener) null);
        }

        // A consumed press, such as an interior press or a drag with reordering disabled, ends
        // with the drag state cleared rather than a drop.
        if (eventConsumed) {
            dockingManager.clearDragState();
            eventConsumed=false;
            return;
        } else if (resizeEdge == NONE) {
            if (dockable != null) {
                // A drag ends at the dockable's current position through the manager. This return
                // skips the field reset at the end.
                dockingManager.endDragging((JComponent) dockable);
                return;
            } else if (tabs != null && isWithinTabArea(event)) {
                DockableComponent com = (DockableComponent) tabs.getSelectedComponent();
                dockingManager.endDragging((JComponent) com);
                tabBounds = null;
                return;
            }
        } else {
            //remove resizing cursor
            if (dockingManager.isGlassPaneCursorEnabled()) {
                Component rootLevelComponent = component.getTopLevelAncestor();
                if (rootLevelComponent instanceof JFrame) {
                    ((JFrame) component.getTopLevelAncestor()).getGlassPane().setCursor(Cursor.getDefaultCursor());
                    ((JFrame) component.getTopLevelAncestor()).getGlassPane().setVisible(glassPaneVisible);
                } else if (rootLevelComponent instanceof JApplet) {
                    (( JApplet) rootLevelComponent).getGlassPane().setCursor(Cursor.getDefaultCursor());
                    (( JApplet) rootLevelComponent).getGlassPane().setVisible(glassPaneVisible);
                } else if (rootLevelComponent instanceof JWindow) {
                    (( JWindow) rootLevelComponent).getGlassPane().setCursor(Cursor.getDefaultCursor());
                    (( JWindow) rootLevelComponent).getGlassPane().setVisible(glassPaneVisible);
                } else if (rootLevelComponent instanceof JDialog) {
                    (( JDialog) rootLevelComponent).getGlassPane().setCursor(Cursor.getDefaultCursor());
                    (( JDialog) rootLevelComponent).getGlassPane().setVisible(glassPaneVisible);
                }
                glassPaneVisible = false;
            }
            dockingManager.endResizing(this.component);
        }
        // Reset reached only after a resize, or when no drag target applied. The drag-end paths
        // return before it.
        anchorX = 0;
        anchorY = 0;
        originX = 0;
        originY = 0;
        initialBounds = null;
        resizeEdge = NONE;
    }

    /**
     * Only updates hover cursors for a floating, resizable dockable. Its edge and corner tests
     * mirror mousePressed, but the cursor goes on the component instead of the glass pane.
     */
    public void mouseMoved(MouseEvent event) {
        if (dockable == null) {
            ComponentUtils.redispatchMouseEvent(event.getID(), event, dockable);
            return;
        }

        if (component == null) {
            ComponentUtils.redispatchMouseEvent(event.getID(), event, dockable);
            return;
        }

        if (!(dockable).isFloating())
            return;

        if (!(dockable).isResizable())
            return;

        resolveDockingManager(event);

        if (!dockingManager.isResizeEnabled())
            return;

        // Hovering over a child clears the component's cursor. A null cursor in AWT means the
        // parent's cursor is inherited.
        if (event.getSource() != component) {
            component.setCursor(null);
            return;
        }

        Component rootLevelComponent = component.getTopLevelAncestor();
        if (!(rootLevelComponent instanceof DockableContainer) && component instanceof  DockableComponent && (( DockableComponent) component).isAutohideShowing()) {
            return;
        }

        if (component instanceof DockTabs && !(rootLevelComponent instanceof DockableContainer)) {
            return;
        }

        // Same container rule as on press: inside a DockableContainer holding more than one docked
        // frame, no resize cursor is shown unless the dockable is standalone.
        if (rootLevelComponent instanceof DockableContainer) {
            if ((component instanceof  DockableComponent)) {
                if ((( DockableComponent) component).isStandalone()) {
                } else if (DockingUtil.countDockedFramesDeep(dockingManager, ((DockableContainer) component.getTopLevelAncestor()).getContentPane()) > 1)
                    return;
            } else if (DockingUtil.countDockedFramesDeep(dockingManager, ((DockableContainer) component.getTopLevelAncestor()).getContentPane()) > 1)
                return;
        }

        JComponent source = component;
        Insets borderInsets = source.getInsets();

        //case for DockTabs
        if (component instanceof DockTabs) {
            // DockTabs hover feedback covers only the right and bottom borders, with the
            // south-east corner inside gripSize.
            if (event.getX() >= source.getWidth() - borderInsets.right) {
                if (borderInsets.bottom > 0 && event.getY() > source.getHeight() - gripSize - borderInsets.bottom) {
                    source.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                } else
                    source.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                return;
            } else if (event.getY() >= source.getHeight() - borderInsets.bottom) {
                if (borderInsets.right > 0 && event.getX() > source.getWidth() - gripSize - borderInsets.right) {
                    source.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                } else
                    source.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
                return;
            }else {
                source.setCursor(null);
                return;
            }
        }

        //case other components
        if (event.getX() <= borderInsets.left) {
            if (borderInsets.top > 0 && event.getY() < gripSize + borderInsets.top) {
                source.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
                return;
            } else if (borderInsets.bottom > 0 && event.getY() > source.getHeight() - gripSize - borderInsets.bottom) {
                source.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                return;
            } else
                source.setCursor((dockable != null && (dockable).isFloating()) ? CursorFactory.createCursor(20) : Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
            return;
        } else if (event.getX() >= source.getWidth() - borderInsets.right) {
            if (borderInsets.top > 0 && event.getY() < gripSize + borderInsets.top) {
                source.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
                return;
            } else if (borderInsets.bottom > 0 && event.getY() > source.getHeight() - gripSize - borderInsets.bottom) {
                source.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                return;
            } else
                source.setCursor((dockable != null && (dockable).isFloating()) ? CursorFactory.createCursor(20) : Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
            return;
        } else if (event.getY() <= borderInsets.top) {
            if (borderInsets.left > 0 && event.getX() < gripSize + borderInsets.left) {
                source.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
                return;
            } else if (borderInsets.right > 0 && event.getX() > source.getWidth() - gripSize - borderInsets.right) {
                source.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
                return;
            } else
                source.setCursor((dockable != null && (dockable).isFloating()) ? CursorFactory.createCursor(21) : Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            return;
        } else if (event.getY() >= source.getHeight() - borderInsets.bottom) {
            if (borderInsets.left > 0 && event.getX() < gripSize + borderInsets.left) {
                source.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                return;
            } else if (borderInsets.right > 0 && event.getX() > source.getWidth() - gripSize - borderInsets.right) {
                source.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                return;
            } else
                source.setCursor((dockable != null && dockable.isFloating()) ? CursorFactory.createCursor(21) : Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
            return;
        }

        // Interior of the component: the cursor reverts to the inherited one.
        source.setCursor(null);

    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
        // Resolving again keeps dockable in step with the tab the pointer last left before its
        // cursor is reset.
        if (dockable == null)
            return;
        resolveDockingManager(event);

        dockable.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Handles popup menus and focus on any click, and double-click actions on caption parts or the
     * tab strip.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.isPopupTrigger() && dockingManager.isPopupMenuEnabled()) {
            if (dockable.isContextMenuAllowed()) {
                handleTabPopup(event);
            }
        }

        if (dockingManager == null) {
            ComponentUtils.redispatchMouseEvent(event.getID(), event, dockable);
            return;
        }

        // A left click is a selection and focuses the dockable inside its window.
        boolean isSelection = SwingUtilities.isLeftMouseButton(event);
        if (event.isPopupTrigger() && dockingManager.isPopupMenuEnabled() && !event.isConsumed()) {
            if (dockable.isContextMenuAllowed()) {
                handleTabPopup(event);
            }
        } else {
            isSelection = SwingUtilities.isLeftMouseButton(event);

        }

        if (isSelection && dockable != null) {
            (dockable).requestFocusInInternalWindow();
        }

        // Only a left-button double click goes further.
        if (event.getClickCount() != 2) {
            return;
        } else if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        Object source = event.getSource();

        // Double click on the caption drag area, title, icon or a DragSource. The manager's action
        // code selects the behavior: 0 floats, 1 maximizes, 2 autohides and -2 runs the custom
        // action. Any other code does nothing.
        if (dockable != null && (source == ( dockable).getCaptionBar().getDragArea()
                || (source == (dockable).getTitleLabel())
                || (source == (dockable).getCaptionIcon())
                || (source instanceof DragSource))) {
            if (dockingManager.getDoubleClickAction() == 0) {
                // The float argument is the negation of the float-group setting.
                dockable.getFloatingAction(!dockingManager.isDoubleClickFloatsGroup()).actionPerformed(new ActionEvent(event.getSource(), 0, "DOUBLE_CLICK_TO_FLOAT"));
                return;
            } else if (dockingManager.getDoubleClickAction() == 1) {
                (dockable).getMaximizeAction().actionPerformed(new ActionEvent(event.getSource(), 0, "DOUBLE_CLICK_TO_MAXIMIZE"));
                return;
            } else if (dockingManager.getDoubleClickAction() == 2) {
                (dockable).getAutohideAction().actionPerformed(new ActionEvent(event.getSource(), 0, "DOUBLE_CLICK_TO_AUTOHIDE"));
                return;
            } else if (dockingManager.getDoubleClickAction() == -2) {
                Action a = (dockable).getCustomDoubleClickAction();
                if(a==null)
                    return;
                a.actionPerformed(new ActionEvent(event.getSource(), 0, "DOUBLE_CLICK_CUSTOM"));
            }
            return;
        }
        // The remaining double-click handling applies only inside a tab strip.
        if (tabs == null || !isWithinTabArea(event))
            return;

        Point tabPoint = (Point) event.getPoint().clone();
        tabPoint = SwingUtilities.convertPoint((Component) event.getSource(), tabPoint, tabs);
        int tabIndex = tabs.getUI().tabForCoordinate(tabs, tabPoint.x, tabPoint.y);
        // A double click on a disabled tab is ignored.
        if (tabIndex >= 0 && tabIndex < tabs.getTabCount() && !tabs.isEnabledAt(tabIndex))
            return;
        // The action always targets the selected tab, which the preceding press normally switched
        // to.
        DockableComponent component = (DockableComponent) tabs.getSelectedComponent();

        if (dockingManager.getDoubleClickAction() == 0) {
            // With group floating on, the argument is true only when a tab was hit. Example: a
            // double click on the empty strip gives index -1 and passes false.
            component.getFloatingAction(dockingManager.isDoubleClickFloatsGroup() ? (tabIndex != -1) : true).actionPerformed(new ActionEvent(event.getSource(), 0, "DOUBLE_CLICK_TO_FLOAT"));
        } else if (dockingManager.getDoubleClickAction() == 1) {
            component.getMaximizeAction().actionPerformed(new ActionEvent(event.getSource(), 0, "DOUBLE_CLICK_TO_MAXIMIZE"));
        } else if (dockingManager.getDoubleClickAction() == 2) {
            component.getAutohideAction().actionPerformed(new ActionEvent(event.getSource(), 0, "DOUBLE_CLICK_TO_AUTOHIDE"));
        } else if (dockingManager.getDoubleClickAction() == -2) {
            Action a = component.getCustomDoubleClickAction();
            if(a==null)
                return;
            a.actionPerformed(new ActionEvent(event.getSource(), 0, "DOUBLE_CLICK_CUSTOM"));
        }
    }

    /**
     * Delegates to the dockable, so callers must have checked that dockable is not null.
     */
    private boolean checkDockable(MouseEvent event) {
        return dockable.isDragEvent(event);
    }

    /**
     * Caption parts show the dockable's menu with the tab flag false. A tab in the strip is
     * activated first and its menu is shown with the flag true. Every path consumes the event, so
     * mouseClicked's second popup check skips it.
     */
    private void handleTabPopup(MouseEvent event) {
        Object source = event.getSource();
        if (dockable != null && (source == ( dockable).getCaptionBar().getDragArea() || source == (dockable).getTitleLabel() || source == (dockable).getCaptionIcon())) {
            dockingManager.showContextMenu((Component) source, event.getPoint(), dockable, false);
            event.consume();
            return;
        } else if (tabs != null && isWithinTabArea(event)) {
            Point p = (Point) event.getPoint().clone();
            p = SwingUtilities.convertPoint((Component) event.getSource(), p, tabs);
            int index = tabs.indexAtLocation(p.x, p.y);
            if (index == -1) {
                event.consume();
                return;
            } else {
                DockableComponent dc = tabs.getTabAt(index);
                dc.getDockingManager().activateDockable(dc.getKey());
                dockingManager.showContextMenu((Component) event.getSource(), event.getPoint(), (DockableComponent) tabs.getComponentAt(index), true);
                event.consume();
                return;
            }
        } else {
            event.consume();
        }
    }
}
