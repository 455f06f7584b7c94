/*
 * Static helpers for a Swing docking system. They hit-test component edges for resizing and
 * dropping, and walk parent chains to find drop targets, dock targets, managers and containers.
 * They also count and collect docked frames, put a frame back at a remembered position from a
 * layout snapshot, and drive glass panes and child hiding for floating windows. Most methods climb
 * Component.getParent() or recurse through children, telling components apart by instanceof and by
 * comparing their DockingManager with a given one by identity. Side results share one code set: 1
 * top, 2 bottom, 4 right, 8 left, 16 middle, 32 none. getIndexSpan orders the neighbour positions
 * that applyDropPlan and applyLayoutToFrame try, nearest first.
 */
package app.docking;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

import app.menubar.Flags;
import app.ui.BorderLookup;
import app.config.FeatureFlags;
import app.util.InputEvents;
import javax.swing.plaf.basic.BasicArrowButton;
import layout.store.ComponentUtils;
import layout.store.RowEntry;
import layout.store.SplitDivider;

/**
 * Metody pomocnicze logiki dokowania.
 * Korzystaja z: DockableContainer DockableComponent DockingGroup DockableHost DockTabs DockLayer DockingManager DockingLayout
 */
public class DockingUtil {

	/**
	 * Classifies a point given in comp's own coordinates into an edge code: 8 left, 4 right, 1
	 * top, 2 bottom, 16 middle, else 32. The band width is the threshold capped at a third of the
	 * size. Example: width 60, height 300, threshold 40 gives wDiv = min(40,20) = 20 and hDiv =
	 * min(40,100) = 40, so x = 10 yields 8. The tests run in order, so corners go to the left or
	 * right edge first.
	 */
	static int getResizeEdge(Component comp, int x, int y, int treshold, boolean allowTabsResize) {    		
		int wDiv = Math.min(treshold, comp.getWidth() / 3);
		int hDiv= Math.min(treshold, comp.getHeight() / 3);
		if (x >= 0 && x < wDiv && y >=0 && y < comp.getHeight()) { // LEWA KRAWEDZ
			return 8;
		} else if (x >= comp.getWidth() - wDiv && x < comp.getWidth() && y >= 0 && y <= comp.getHeight()) {// PRAWA KRAWEDZ
			return 4;
		} else if (y >= 0 && y < hDiv + ((comp instanceof DockTabs && allowTabsResize) ? getTabContentHeight((DockTabs)comp) : 0) && x >= 0 && x < comp.getWidth()) { // GORNA KRAWEDZ
			return 1;
		} else if (y >= comp.getHeight() - hDiv - ((comp instanceof DockTabs && ((DockTabs)comp).isButtonBarVisible()) ? 22 : 0) && y < comp.getHeight() && x >= 0 && x <= comp.getWidth()) { // DOLNA KRAWEDZ
			return 2; 
		} else if (x > wDiv && x < comp.getWidth() - wDiv && y > hDiv && y < comp.getHeight() - hDiv) { // SRODEK
			return 16;
		}
		return 32;
	}

	/**
	 * Returns the title bar height of the selected tab, or 0 when there is no selected tab, no UI
	 * or no title bar.
	 */
	static int getTabContentHeight(DockTabs tabs) {
		DockableComponent component = tabs.getSelectedTab();
		if(component == null || component.getComponentUI() == null || component.getComponentUI().getTitleBar() == null) {
			return 0;
		}
		return component.getComponentUI().getTitleBar().getHeight();
	}

	/**
	 * Same codes as getResizeEdge, but tests a band just outside comp (negative or beyond-size
	 * coordinates). Example: width 90, threshold 10 gives wDiv = min(10,30) = 10, so x = -5 with y
	 * inside the height returns 8. There is no middle case: everything else, including the outer
	 * corners, gives 32.
	 */
	static int getResizeEdgeOuter(Component comp, int x, int y, int treshold) {
		int wDiv = Math.min(treshold, comp.getWidth() / 3);
		int hDiv= Math.min(treshold, comp.getHeight() / 3);
		if (x < 0 && x >= -wDiv && y >=0 && y < comp.getHeight()) { // WEST
			return 8;
		} else if (x >= comp.getWidth() && x < comp.getWidth() +  wDiv && y >= 0 && y <= comp.getHeight()) { // EAST
			return 4;
		} else if (y < 0 && y >= -hDiv &&  x >= 0 && x <  comp.getWidth()) { 
			return 1;
		}
		else if (y >= comp.getHeight() && y < comp.getHeight() + hDiv && x >= 0 && x <=   comp.getWidth()) {
			return 2;
		}
		else {
			return 32;
		}
	}

	/**
	 * Replays the mouse events queued for comp. Removing the entry first means a later call finds
	 * nothing and returns at once.
	 */
	static void flushMouseEvents(Map<Component,List<MouseEvent>> map, Component comp) {
		List<MouseEvent> mEvents = map.remove(comp);
		if (mEvents == null) {
			return;
		}
		for (MouseEvent me: mEvents) {
			// Source and destination are the same component, so the converted event keeps its
			// coordinates and is re-dispatched to the component that first received it.
			MouseEvent newEvent = SwingUtilities.convertMouseEvent(me.getComponent(), me,  me.getComponent());
			me.getComponent().dispatchEvent(newEvent);
		}	    		
	}


	/**
	 * A Window is its own window; for anything else the nearest Window ancestor is returned, which
	 * may be null for a component not yet in a window.
	 */
	public static Window getWindowOf(Component component) {
		if (component instanceof Window) {
			return (Window)component;
		} else {
			return SwingUtilities.getWindowAncestor(component);
		}    	
	}

	/**
	 * True when c itself or any ancestor is a DockableContainer.
	 */
	private static boolean isInFloatingWindow(Component c) {
		while (c != null) {
			if (c instanceof DockableContainer) {
				return true;
			}
			c = c.getParent();
		}
		return false;
	}

	/**
	 * Walks from c up the parent chain and returns the first component that canDropInto accepts
	 * for the dragged frame, or null. It stops early wherever dropping would only put the frame
	 * back where it is.
	 */
	static Component findDropTarget(Component c, DockableComponent frame, boolean isFloatingAllowed) {
		if (c == null) {
			return null;
		}
		// Frames that refuse floating drops never target anything inside a floating container.
		if (!frame.allowsFloatingDrop() && isInFloatingWindow(c)) {
			return null;
		}
		// A tab group holding only this frame is refused, since dropping into it would change
		// nothing.
		if (c instanceof DockTabs && ((DockTabs)c).getTabCount() == 1 && ((DockTabs)c).isAncestorOf(frame)) {
			return null;
		}
		// Without floating, the frame's own tab group is not a target.
		if (c instanceof DockTabs && !isFloatingAllowed && c.equals(frame.getParent())) {
			return null;
		}
		if (canDropInto(c, frame, isFloatingAllowed)) { 
			return c;
		}
		while (true) {
			// Reaching the dragged frame itself, when it is the single tab of its parent, ends the
			// search; the cast assumes the frame's parent is a DockTabs.
			if (frame.equals(c) && ((DockTabs)c.getParent()).getTabCount() == 1) {
				return null;
			}
			// The same stop applies when the pointer is on the frame's Flags child and the frame
			// is the single tab of its DockTabs.
			if (c instanceof Flags && c.getParent().equals(frame) && ((DockTabs)c.getParent().getParent()).getTabCount() == 1) {
				return null;
			}
			Container parent = c.getParent();
			if (parent == null) {
				return null;
			}
			// Without floating, the climb stops before entering the frame's own parent.
			if (!isFloatingAllowed && parent.equals(frame.getParent())) {
				return null;
			}
			c = parent;
			if (c instanceof DockTabs && ((DockTabs)c).getTabCount() == 1 && ((DockTabs)c).isAncestorOf(frame)) {
				return null;
			}
			if (canDropInto(c, frame, isFloatingAllowed)) {
				return c;
			}
		}
	}

	/**
	 * Climbs from srcComp, itself included, to the first component that is an instance of
	 * dockingHostClass and a DockingHost owned by dm. Returns null when the chain runs out.
	 */
	static Component findDockableAncestor(DockingManager dm, Class<? extends DockingHost> dockingHostClass, Component srcComp) {
		if(srcComp == null) {
			return null;
		}

		Component ptr = null;

		boolean leaveLoop = dockingHostClass.isInstance(srcComp) && srcComp instanceof DockingHost &&
		((DockingHost)srcComp).getDockingManager() == dm;
		// Each pass moves one level up; when getParent() is null, srcComp is cleared so the final
		// instance test fails and null is returned.
		while(!leaveLoop) {
			ptr = srcComp.getParent();
			if (ptr == null) { //LANCUCH WYGASL
				srcComp = null;
				break;
			}
			leaveLoop = dockingHostClass.isInstance(ptr) && ptr instanceof DockingHost &&
			((DockingHost)ptr).getDockingManager() == dm;
			srcComp = ptr;
		}
		if (dockingHostClass.isInstance(srcComp)) {
			return srcComp;
		} else {
			return null;
		}
	}


	/**
	 * True when c or any ancestor is a DockableComponent or DockPlaceholder whose manager is dm.
	 */
	static boolean belongsToManager(Component c, DockingManager dm) {
		DockingManager comDm;
		while (c != null) {
			comDm = null;
			if (c instanceof DockableComponent) {
				comDm = ((DockableComponent)c).getDockingManager();
			} else if (c instanceof DockPlaceholder) {
				comDm = ((DockPlaceholder)c).getDockingManager();
			}
			if (comDm == dm) {
				return true;
			}
			c = c.getParent();
		}		    		   
		return false;
	}

	/**
	 * Finds the component a docking action should target. c counts when it is itself a target of
	 * dm; otherwise the climb depends on floatingAllowed. With floating, only the first docking
	 * container up the chain is considered, and it counts only if it belongs to dm. Without
	 * floating, the climb continues past foreign containers until any target of dm is found.
	 */
	static Component findParentDockTarget(DockingManager dm, Component c, boolean floatingAllowed) {

		if (c == null) {
			return null;
		}

		Component result = null;
		if (isDockTarget(dm, c)) {
			result = c;
		} else if(floatingAllowed) {
			while (true) {
				c = c.getParent();
				if (c == null) {
					return null;
				}
				// Plain Swing containers between c and the first docking container are skipped.
				if (!isDockingContainer(c)) {
					continue;
				}
				// pierwszy kontener dokowania musi nalezec do tego samego managera
				if (c instanceof DockPlaceholder) {
					result = dm == ((DockPlaceholder)c).getDockingManager() ? c : null;
				} else {
					result = dm == ((DockableComponent)c).getDockingManager() ? c : null;
				}
				break;
			}

		} else {
			boolean targetFound = false;

			while (!targetFound) {
				c = c.getParent();
				if (c == null) {
					break;
				}
				targetFound = isDockTarget(dm, c);
			} 
			if (targetFound) {
				result = c;
			}
		}
		return result;
	}

	/**
	 * A frame is a target when dm owns it; a placeholder only when it is the manager's own
	 * placeholder instance, not merely one owned by dm.
	 */
	private static boolean isDockTarget(DockingManager dm, Component c){
		if (c instanceof DockableComponent) {
			DockableComponent dc = (DockableComponent)c;
			if (dc.getDockingManager() == dm) {
				return true;
			}
		}
		if (c instanceof DockPlaceholder) {
			return c == dm.getPlaceholder();
		}
		return false;
	}


	private static boolean isDockingContainer(Component c) {
		if (c instanceof DockableComponent || c instanceof DockPlaceholder) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A drop target must pass both the structural test canDockInto and the manager test
	 * isDropAllowed.
	 */
	private static boolean canDropInto(Component c, DockableComponent frame, boolean floatingAllowed) {

		if (!canDockInto(c, frame, floatingAllowed)){
			return false;
		} else if (!isDropAllowed(c, frame)) {
			return false;
		}    		

		return true;

	}

	/**
	 * Resolves the manager of a docking component by its type. A Flags inside a frame and a
	 * divider inside a group report their parent's manager; the order matters because those two
	 * child types are checked before the general ones. Any other type gives null.
	 */
	public static DockingManager getDockingManager2(Component c) {
		if (c instanceof Flags && c.getParent() instanceof DockableComponent ) {
			return ((DockableComponent)c.getParent()).getDockingManager();
		} else if (c instanceof DockingDivider && c.getParent() instanceof DockingGroup) {
			return ((DockingGroup)c.getParent()).getDockingManager();
		} else if (c instanceof DockableComponent) {
			return ((DockableComponent)c).getDockingManager();
		}  else if (c instanceof DockPlaceholder) {
			return ((DockPlaceholder)c).getDockingManager();
		}  else if (c instanceof DockingGroup) {
			return ((DockingGroup)c).getDockingManager();
		}  else if (c instanceof DockTabs) {
			return ((DockTabs)c).getDockingManager();
		} else if (c instanceof DockableContainer) {
			return ((DockableContainer)c).getDockingManager();
		}
		return null;
	}

	/**
	 * Both managers must be known. Within one manager the drop is allowed; across two managers it
	 * also needs drag-out on the source side and drop-in on the target side.
	 */
	public static boolean isDropAllowed(Component dropTarget, DockableComponent draggedFrame) {

		DockingManager managerFrame = draggedFrame.getDockingManager();
		DockingManager managerAnchor = getDockingManager2(dropTarget);

		if (managerAnchor != null && managerFrame != null && managerAnchor != managerFrame) {
			return managerFrame.isDragOutAllowed() && managerAnchor.isDropInAllowed();
		}
		return managerAnchor != null && managerFrame != null;
	}

	/**
	 * MA WYKONAC SPRAWDZANIA W ROZBICIACH I W TABACH
	 */		
	private static boolean canDockInto(Component c, DockableComponent frame, boolean floatingAllowed) {
		// A frame's Flags child is a target when the frame allows header dragging, is not
		// maximized, and sits in a different parent group from the dragged frame.
		if (c instanceof Flags && c.getParent() instanceof DockableComponent && ((DockableComponent)c.getParent()).isHeaderDragEnabled() && !((DockableComponent)c.getParent()).isMaximized() && c.getParent().getParent() != frame.getParent()) {
			return true;
		}
		if (c instanceof DockingDivider && c.getParent() instanceof DockingGroup) {
			// The cast assumes the dragged frame's parent is a DockTabs; with floating allowed, a
			// divider accepts a frame dragged out of a group that has more than one tab.
			if (floatingAllowed && frame.getParent() != null && ((DockTabs)frame.getParent()).getTabCount() > 1) {
				return true;
			}
			// Otherwise the divider counts when its group's isJoinAllowed returns false for the
			// divider and the frame's parent.
			if (!((DockingGroup)c.getParent()).isJoinAllowed((DockingDivider)c, frame.getParent())) {
				return true;
			}
		}
		// A frame is a target when it is maximized or flagged as a drop target. After that, only
		// the four container types qualify.
		if (c instanceof DockableComponent && (((DockableComponent)c).isMaximized() || ((DockableComponent)c).isDropTarget())) {
			return true; 
		}
		return c instanceof DockPlaceholder || c instanceof DockingGroup || c instanceof DockTabs || c instanceof DockableContainer;
	}

	/**
	 * Depth-first pass over the tree: every DockableComponent of dm is activated. A frame's
	 * descendants are handled before the frame itself, because the recursion into c runs first.
	 */
	static void activateAllFrames(Container container, DockingManager dm) throws PropertyVetoException {
		Component[] components = container.getComponents();
		for (Component c : components) {
			if (c instanceof Container) {
				activateAllFrames((Container)c, dm);
			}
			if (c instanceof DockableComponent) {
				if (((DockableComponent)c).getDockingManager() == dm) {
					((DockableComponent)c).setActivated(true);
				}
			}
		}
	}

	// Aktywacja paneli kontenera: bezposrednie dzieci przez setActiveFrame, glebsze przez activateAllFrames
	protected static void activateChildFrames(Container container, DockingManager dm) throws PropertyVetoException {
		// Same visiting order as activateAllFrames, applied to the children of container;
		// container itself is never activated.
		for (int i = 0; i < container.getComponentCount(); i++) {
			if (container.getComponent(i) instanceof Container) {
				activateAllFrames((Container)container.getComponent(i), dm);
			}                
			if (container.getComponent(i) instanceof DockableComponent) {
				if (((DockableComponent)container.getComponent(i)).getDockingManager() == dm) {
					((DockableComponent)container.getComponent(i)).setActivated(true);
				}
			}                
		}
	}

	// Szukanie najblizszego kontenera (DockingGroup lub DockTabs), zaczynajac od samego frame-a
	protected static Container findContainerAncestor(DockableComponent frame) {

		// Starts at the frame itself, so a frame that is itself a DockingGroup or DockTabs is
		// returned unchanged.
		Container cont = frame;
		while(!(isContainerType(cont))) {
			cont = cont.getParent();
			if(cont == null) {
				return null;
			}
		}
		return cont;
	}

	private static boolean isContainerType(Component c) {
		return (c instanceof DockingGroup || c instanceof DockTabs);
	}

	/**
	 * Returns srcComp or its nearest ancestor that is a SplitPanelHolder or DockableContainer, or
	 * null. srcComp must not be null, since its parent is read before any check.
	 */
	static Container findWorkspaceAncestor(Component srcComp)    {
		if (srcComp instanceof SplitPanelHolder) {
			return (SplitPanelHolder)srcComp;
		}
		if (srcComp instanceof DockableContainer) {
			return (Container)srcComp;
		}		
		Container ptr = srcComp.getParent();
		do {
			if (ptr == null) {
				return null;
			}
			if (ptr instanceof SplitPanelHolder) {
				return ptr;
			} else if (ptr instanceof DockableContainer) {
				return ptr;
			}
			ptr = ptr.getParent();
		} while (ptr != null);
		return null;
	}


	/**
	 * Starts at the parent, so a DockingGroup passed in is never returned for itself.
	 */
	static DockingGroup findSplitAncestor(Component srcComp)    {
		if (srcComp == null) {
			return null;
		}
		Container ptr = srcComp.getParent();
		do {
			if (ptr == null) {
				return null;
			}
			if (ptr instanceof DockingGroup) {
				return (DockingGroup)ptr;
			}
			ptr = ptr.getParent();
		} while (ptr != null);
		return null;

	}

	/**
	 * True for the workspace itself or any component nested inside it.
	 */
	static boolean isWithinWorkspace(SplitPanelHolder workspace, Component srcComp) {
		if ((srcComp == workspace || (workspace.isAncestorOf(srcComp)))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tells on which side of the placeholder rect lies, with rect wholly clear of it. Example:
	 * placeholder x = 200, rect x = 0, width 150 gives 200 >= 150, so rect is to the left and 8 is
	 * returned. Overlapping rectangles give 32.
	 */
	static int getRectangleSide(Rectangle placeholderRect, Rectangle rect) {
		if (placeholderRect.x >= rect.x + rect.width) {
			return 8;
		}
		if (placeholderRect.x + placeholderRect.width <= rect.x) {
			return 4;
		}
		if (placeholderRect.y >= rect.y + rect.height) {
			return 1;
		}
		if (placeholderRect.y + placeholderRect.height <= rect.y) {
			return 2;
		} else {
			return 32;
		}
	}

	/**
	 * Only works when container's first child is a DockingGroup; the placeholder's screen bounds
	 * are the reference for the search.
	 */
	static Container findSideContainer(int side, Container container, DockPlaceholder dp) {
		if (container == null) {
			return null; 
		} else if (container.getComponent(0) instanceof DockingGroup) {
			Rectangle placeholderRect = DockingUtil.getScreenBounds(dp);
			return findSideContainerWithin((Container)container.getComponent(0), placeholderRect, side);
		} else {
			return null;
		}
	}

	/**
	 * Depth-first search that returns the first DockingGroup or DockTabs lying wholly on
	 * sideToFind of the placeholder. A container is tested before its children, so the outermost
	 * match wins. Placeholders and SplitDividers are not descended into.
	 */
	private static Container findSideContainerWithin( Container container, Rectangle placeholderRect, int sideToFind) {

		Rectangle componentScreenBounds = getScreenBounds(container);

		if (container instanceof DockingGroup || container instanceof DockTabs) {
			int detectedSide = getRectangleSide(placeholderRect, componentScreenBounds);
			if (detectedSide == sideToFind) 
				return container;
		}

		for (int i = 0; i < container.getComponentCount(); i++) {
			Component item = container.getComponent(i);
			Container place;
			if (item instanceof DockPlaceholder) {
				continue;
			} else if (item instanceof SplitDivider) {
				continue;
			} else if (item instanceof Container) {
				place = findSideContainerWithin((Container)item, placeholderRect, sideToFind);
			} else {
				continue;
			}
			if (place != null) {
				return place;
			}
		}
		return null;
	}

	/**
	 * Copies the bounds and replaces their location with the result of convertPointToScreen
	 * relative to c.
	 */
	private static Rectangle getScreenBounds(Component c) {
		Rectangle cBounds = c.getBounds();
		Point cP = cBounds.getLocation();
		SwingUtilities.convertPointToScreen(cP, c);
		cBounds.setLocation(cP);
		return cBounds;
	}

	/**
	 * Counts direct docking units of dm. A DockTabs counts once whatever its tab count, nested
	 * groups are recursed, and dividers are skipped. For example, a group holding one frame and a
	 * two-tab DockTabs of dm gives 2.
	 */
	static int countDockedFrames(DockingManager dm, Container thisContainer) {
		int res = 0;
		for (int i = 0; i < thisContainer.getComponentCount(); i++) {
			Component comp = thisContainer.getComponent(i);
			if (comp instanceof DockingDivider) {
				continue;
			} else if (comp instanceof DockingGroup) {
				res += countDockedFrames(dm, (DockingGroup)comp);
			} else if (comp instanceof DockTabs ) {
				DockTabs dt = (DockTabs)comp;
				if (dt.getDockingManager() == dm) {
					res++;
				}
			} else if (comp instanceof DockableComponent) {
				DockableComponent dc = (DockableComponent) comp;
				if (dc.getDockingManager() == dm) {
					res++;
				}
			}
		}
		return res;
	}

	/**
	 * Like countDockedFrames, but descends into DockTabs, so every frame of dm in a tab counts.
	 * The same group with one frame and two tabs gives 3.
	 */
	static int countDockedFramesDeep(DockingManager dm, Container thisContainer) {
		int res = 0;
		for (int i = 0; i < thisContainer.getComponentCount(); i++) {
			Component comp = thisContainer.getComponent(i);
			if (comp instanceof DockingDivider) {
				continue;
			} else if (comp instanceof DockingGroup) {
				res += countDockedFramesDeep(dm, (DockingGroup)comp);
			} else if (comp instanceof DockTabs ) {
				res += countDockedFramesDeep(dm, (DockTabs)comp);
			} else if (comp instanceof DockableComponent) {
				DockableComponent dc = (DockableComponent) comp;
				if (dc.getDockingManager() == dm) {
					res++;
				}
			}
		}
		return res;		
	}

	/**
	 * Stops at the first DockingGroup or DockTabs child, recursing only into that group. It
	 * returns true when the tabs found hold more than one tab or do not show a single tab. With
	 * neither type present it returns false.
	 */
	static boolean hasLoneTabGroup(Container ctn) {
		for (int i = 0; i < ctn.getComponentCount(); i++) {
			Component comp = ctn.getComponent(i);
			if (comp instanceof DockingDivider) {
				continue;
			} else if (comp instanceof DockingGroup) {
				return hasLoneTabGroup((DockingGroup)comp);
			} else if (comp instanceof DockTabs ) {
				DockTabs dt = (DockTabs)comp;
				return dt.getTabCount() > 1 || !dt.showsSingleTab();  
			}
		}
		return false;
	}

	/**
	 * On a DockTabs, a border is replaced only when it is null or a UIResource, so a border set by
	 * the application stays. Direct DockTabs children of a container get b without that test.
	 */
	static void setTabBorders(Container container, Border b) {
		if (container instanceof DockTabs) {
			DockTabs dt = (DockTabs)container;
			Border current = dt.getBorder();
			if (current == null) {
				dt.setBorder(b);
			} else if (current instanceof UIResource) {
				dt.setBorder(b);
			}
			return;
		}
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component comp = container.getComponent(i);
			if (comp instanceof DockingGroup) {
				setTabBorders((DockingGroup)comp, b);
			} else if (comp instanceof DockTabs ) {
				((DockTabs)comp).setBorder(b);
			}
		}            
	}

	/**
	 * Mirrors setTabBorders for frames. Containers are searched through groups and tabs; a frame
	 * reached directly as a child is given b unconditionally.
	 */
	static void setFrameBorders(Container container, Border b) {
		if (container instanceof DockableComponent) {
			DockableComponent dc = (DockableComponent)container;
			Border current = dc.getBorder();
			if (current == null) {
				dc.setBorder(b);
			} else if (current instanceof UIResource) {
				dc.setBorder(b);
			}
			return;
		}
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component comp = container.getComponent(i);
			if (comp instanceof DockingGroup) {
				setFrameBorders((DockingGroup)comp, b);
			} else if (comp instanceof DockTabs ) {
				setFrameBorders( (DockTabs)comp, b);                    
			} else if (comp instanceof DockableComponent) {
				((DockableComponent)comp).setBorder(b);
			}
		}            
	}

	// Pobranie listy komponentow dokowanych z grupy (placeholdery, zawartosc zakladek i panele)
	static List<Component> collectDockedComponents(DockingGroup groupParent) {
		// Flattens the group in child order: placeholders and frames as they are, tab groups as
		// their tab contents, and nested groups recursively. Dividers are left out.
		List<Component> result = new ArrayList<Component>();
		for (int i = 0; i < groupParent.getComponentCount(); i++) {
			Component thisComponent = groupParent.getComponent(i);
			if (thisComponent instanceof DockingDivider) {
				continue;
			} else if (thisComponent instanceof DockPlaceholder) {
				result.add(thisComponent);
			} else if (thisComponent instanceof DockingGroup) {
				result.addAll(collectDockedComponents((DockingGroup) thisComponent));
			} else if (thisComponent instanceof DockTabs ) {
				result.addAll(getTabComponents((DockTabs)thisComponent));
			} else if (thisComponent instanceof DockableComponent) {
				result.add(thisComponent);
			}
		}
		return result;
	}

	static List<Component> getTabComponents(DockTabs dt) {
		List<Component> tabs = new ArrayList<Component>();
		for (int j = 0; j < dt.getTabCount(); j++) {
			tabs.add(dt.getComponentAt(j));
		}
		return tabs;
	}

	/**
	 * One entry per placeholder (-1) or DockableHost (its dock index), in child order.
	 * applyDropPlan later searches such lists for -1 and for a stored index.
	 */
	static ArrayList<Integer> getSplitIndexes(DockingGroup dg) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < dg.getComponentCount(); i++) {
			Component comp = dg.getComponent(i);
			if (comp instanceof DockPlaceholder) {
				ids.add(-1);
			} else if (comp instanceof DockableHost) {
				ids.add(((DockableHost)comp).getDockIndex());
			}
		}
		return ids;
	}

	/**
	 * Dock indexes of the tab contents that are frames, in tab order; other tab contents are left
	 * out.
	 */
	static ArrayList<Integer> getTabIds(DockTabs tabs) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			Component comp = tabs.getComponentAt(i);
			if (comp instanceof DockableComponent) {
				ids.add( ((DockableComponent)comp).getDockIndex());
			}
		}
		return ids;
	}

	static List<DockableComponent> getTabFrames(DockTabs tabs) {
		List<DockableComponent> ids = new ArrayList<DockableComponent>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			Component comp = tabs.getComponentAt(i);
			if (comp instanceof DockableComponent) {
				ids.add( (DockableComponent)comp);
			}
		}
		return ids;
	}

	/**
	 * Groups and tabs use the direct walks; any other container is searched with
	 * ComponentUtils.visit and a FrameCollector that fills res.
	 */
	static List<DockableComponent> getAllFrames(Container ctn) {
		if (ctn instanceof DockingGroup) {
			return getFramesDeep((DockingGroup) ctn);
		} else if (ctn instanceof DockTabs) {
			return getTabFrames((DockTabs) ctn);
		} else {
			List<DockableComponent> res = new ArrayList<DockableComponent>();
			ComponentUtils.visit(ctn, new FrameCollector(res));
			return res;
		}
	}

	/**
	 * Walks the group's items (getItemCount/getPaneAt) instead of raw children, descending into
	 * tabs and nested groups.
	 */
	static List<DockableComponent> getFramesDeep(DockingGroup dg) {
		List<DockableComponent> res = new ArrayList<DockableComponent>();
		for (int i = 0; i < dg.getItemCount(); i++) {
			Component comp = dg.getPaneAt(i);
			if (comp instanceof DockableComponent) {
				res.add((DockableComponent) comp);
			} else if (comp instanceof DockTabs) {
				res.addAll(getTabFrames((DockTabs) comp));
			} else if (comp instanceof DockingGroup ) {
				res.addAll(getFramesDeep((DockingGroup) comp));
			} 
		}
		return res;
	}

	/**
	 * Maps a SwingConstants direction to the shared side code: NORTH 1, SOUTH 2, EAST 4, WEST 8,
	 * anything else 32.
	 */
	static int toAnchorFlag(int BorderLayoutDir) {
		int anchor = 32;
		switch (BorderLayoutDir) {
		case SwingConstants.NORTH:
			anchor = 1;
			break;
		case SwingConstants.EAST:
			anchor = 4;
			break;
		case SwingConstants.SOUTH:
			anchor = 2;
			break;
		case SwingConstants.WEST:
			anchor = 8;
			break;
		}
		return anchor;
	}

	/**
	 * Prints the results of getIndexRange and getIndexSpan for fixed inputs to standard output.
	 * For example, getIndexSpan(0, 7, 4) prints 5 3 6 2 7 1 0.
	 */
	public static void printIndexRanges(String[] s) {
		int[] a = getIndexRange(0, 2, 0, 1);
		System.out.println("[0,2] --- 0, 2");
		for (int k : a) {
			System.out.print(k + " ");
		}
		System.out.println();
		a = getIndexSpan(0, 1, 0);
		System.out.println("[0,1] --- 0");
		for (int k : a) {
			System.out.print(k + " ");
		}
		System.out.println();
		a = getIndexSpan(0, 3, 0);
		System.out.println("[0, 3] --- 0");
		for (int k : a) {
			System.out.print(k + " ");
		}        
		System.out.println();
		a = getIndexSpan(0, 7, 4);
		System.out.println("[0, 7] --- 4");
		for (int k : a) {
			System.out.print(k + " ");
		}
		System.out.println();
		a = getIndexSpan(3, 8, 6);
		System.out.println("[3, 8] --- 6");
		for (int k : a) {
			System.out.print(k + " ");
		}	        
		System.out.println();        
	}

	/**
	 * Chooses the span of neighbours to visit around idx. flag -1 means the whole range [n, m]. A
	 * flag above idx caps the span at flag, and one below idx starts it at flag. Example: (0, 2,
	 * 0, 1) gives getIndexSpan(0, 1, 0) = [1]. A flag equal to idx yields no indexes.
	 */
	static int[] getIndexRange(int n, int m, int idx, int flag) {
		if (flag == -1) {
			return getIndexSpan(n,m,idx);
		} else if (flag > idx) {
			return getIndexSpan(n,flag,idx);
		} else if (flag < idx) {
			return getIndexSpan(flag,m,idx);
		} else {
			return new int[0];
		}
	}

	// Indeksy z przedzialu [n, m] uporzadkowane wedlug odleglosci od idx (naprzemiennie w gore i w dol)
	static int[] getIndexSpan(int n, int m, int idx) {
		if (m - n + 1 <= 0) {
			return new int[0];
		}      
		// Holds every index of [n, m] except idx itself, so its length is m - n.
		int[] result = new int[m - n  - 1 + 1];

		int k = 0;
		// Enough steps to reach the farther end. Candidates alternate idx+1, idx-1, idx+2, and so
		// on, and out-of-range ones are dropped. Example: n=3, m=8, idx=6 gives max = 3 and
		// candidates 7,5,8,4,9,3, which filter to 7,5,8,4,3.
		int max = Math.max(idx - n,  m - idx );    	

		int[] numbers = new int[max * 2];
		for (int i = 0; i < max; i++)    		
		{
			numbers[2 * i] = idx + (i+1);
			numbers[2*i + 1] = idx- (i+1);
		}
		for (int i = 0; i < max * 2; i++) {
			if (numbers[i] < n) {
				continue;
			}
			else if (numbers[i] > m) {
				continue;
			}
			else  { 
				result[k] = numbers[i]; 
				k++;
			}
		}
		return result;

	}

	/**
	 * Precondition: a non-empty primary panel must have a DockingGroup as its first child, because
	 * of the cast.
	 */
	static void applyToWorkspace(SplitPanelHolder workspace, DockPlaceholder dp) {
		if(workspace == null) return;

		if (workspace.getPrimaryPanel().getComponentCount() > 0) {
			applyToSplit(dp.getDockingManager(), (DockingGroup) workspace.getPrimaryPanel().getComponent(0), dp);
		}
	}    

	/**
	 * Groups are split further; any other container ends the recursion, and the placeholder's own
	 * children get 16.
	 */
	static void applyToContainer(DockingManager dm, Container container, DockPlaceholder dp) {        
		if (container instanceof DockingGroup) {
			applyToSplit(dm, (DockingGroup)container, dp);
		} else {
			applyToRoot(dm, dp);
		}
	}
	
	static void applyToRoot(DockingManager dm, DockPlaceholder dp) {
		for (int i = 0; i < dp.getComponentCount(); i++) {
			Component cmp = dp.getComponent(i);
			if (cmp instanceof Container) {
				setSideAnchor(dm, (Container) cmp, 16);
			}
		}
	}
	
	/**
	 * Marks frames by their position relative to the child that holds dp. That child is recursed
	 * into, children before it get 8 (orientation 1) or 1, and children after it get 4 or 2.
	 * Example: orientation 1 with children [A, B holding dp, C] gives A 8 and C 4.
	 */
	static void applyToSplit(DockingManager dm, DockingGroup group, DockPlaceholder dp) {
		boolean containsPlaceholder = false;
		int flag = group.getSplitOrientation();

		for (int i = 0; i < group.getComponentCount(); i++) {
			Component cmp = group.getComponent(i);
			if (cmp instanceof Container) {

				if (!containsPlaceholder && (((Container)cmp).isAncestorOf(dp) || cmp.equals(dp))) {
					containsPlaceholder = true;

					applyToContainer(dm, (Container)cmp, dp);
				} else if (containsPlaceholder ) {
					int side = flag == 1 ? 4 : 2;
					setSideAnchor(dm, (Container)cmp, side);                    
				} else {
					int side = flag == 1 ? 8 : 1;
					setSideAnchor(dm, (Container)cmp, side);
				}
			}
		}
	}

	/**
	 * Sets the docked side on every frame of dm at any depth below container; frames that already
	 * have that side are left as they are.
	 */
	static void setSideAnchor(DockingManager dm, Container container, int side) {
		for (int k = 0; k < container.getComponentCount(); k ++ ) {
			Component component  = container.getComponent(k);
			if (component instanceof Container) {
				setSideAnchor(dm, (Container)component, side);
			}
			if (component instanceof DockableComponent) {
				if (((DockableComponent)component).getDockingManager() == dm) {
					DockingConfig config = ((DockableComponent)component).getDockingConfig();
					if (config.getDockedSide() != side) {
						config = ((DockableComponent)component).getDockingConfig();
						config.setDockedSide(side);
					}
				}
			}
		}	    
	}

	/**
	 * Resolves the manager an input event belongs to. The component comes from the deepest
	 * component under the mouse, or from InputEvents for key and focus events. Inside a tab group,
	 * the selected tab's content is used. The answer is the manager of the nearest frame or
	 * placeholder.
	 */
	static DockingManager getManagerForEvent(AWTEvent event, boolean focusOnClick) {
		Component comp = null;
		if (event instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) event;
			comp = me.getComponent(); 

			if ( comp == null) {
				return null;
			} 
			// The deepest component at the event point replaces the source, so nested children
			// inside frames are found.
			comp = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());                                
		}
		else if (event instanceof KeyEvent && event.getSource() instanceof Component) {
			comp = InputEvents.getEventComponent(event);

		}
		else if (event instanceof FocusEvent) {
			comp = InputEvents.getEventComponent(event);
		}


		if (!focusOnClick) {
			if (comp instanceof JComponent) {
				// When clicks do not move focus, a component with a true "ignoreClickToActivate"
				// client property yields no manager.
				if(((JComponent)comp).getClientProperty("ignoreClickToActivate") instanceof Boolean ) {
					boolean ignoreClickToActivate = ((Boolean)((JComponent)comp).getClientProperty("ignoreClickToActivate")).booleanValue();
					if (ignoreClickToActivate) {
						return null;
					}
				}
			}
		}

		// klikniecie w wiersz listy: celem jest panel z tego wiersza
		if(comp instanceof DockingStateInfo && event instanceof MouseEvent) {
			DockingStateInfo dsTabs = (DockingStateInfo)comp;
			// A click on a DockingStateInfo row is redirected to the frame shown in that row, when
			// the row's component is one.
			int idx = dsTabs.indexAt(((MouseEvent)event).getPoint());
			RowEntry row = null;
			if(idx != -1) {
				row = (dsTabs.getRow(idx));
			}
			if(row != null && row.getComponent() instanceof DockableComponent) {
				comp = row.getComponent();
			}
		}

		// Inside a tab group but not inside a DockLayer, or on the DockTabs itself, the target
		// becomes the first child of the selected tab; with no selected tab, the component becomes
		// null.
		if ((!(comp instanceof DockPlaceholder) &&
				SwingUtilities.getAncestorOfClass(DockTabs.class, comp) != null && SwingUtilities.getAncestorOfClass(DockLayer.class, comp) == null) || comp instanceof DockTabs) {
			if (!(comp instanceof DockTabs)) {
				comp = SwingUtilities.getAncestorOfClass(DockTabs.class, comp);
			}

			Component c = ((DockTabs)comp).getSelectedTab();

			if (c == null) {
				comp = null;
			} else {
				comp = ((DockTabs)comp).getSelectedTab().getComponent(0);
			}
		}

		Component frame = findDockableFor(comp);
		if (!(frame instanceof DockableComponent)) {
			return (frame instanceof DockPlaceholder) ? ((DockPlaceholder)frame).getDockingManager() : null;
		} else {
			return  ((DockableComponent)frame).getDockingManager();
		}
	}    
	/**
	 * Returns the component itself when it is a frame or placeholder, otherwise its nearest such
	 * ancestor, or null.
	 */
	static Component findDockableFor(Component component) {
		if (component == null) {
			return null;
		}

		boolean leaveLoop = isDockingContainer(component);
		Component result = component;
		while (!leaveLoop) {
			result = component.getParent();
			if (result == null) 
				return null;

			leaveLoop = isDockingContainer(result);
			component = result;
		}
		return result;
	}

	/**
	 * Searches ancestors (not srcComp) for parentClass but gives up at the first limitingClass
	 * instance. limitingClass must not be null once an ancestor fails the parentClass test.
	 * Reaching the root returns null.
	 */
	public static Container findAncestorOfClass(Class<?> parentClass, Component srcComp, Class<?> limitingClass)    {
		if (srcComp == null || parentClass == null) {
			return null;
		}
		Container ptr = srcComp.getParent();
		while (ptr != null) {
			if (parentClass.isInstance(ptr)) {
				return ptr;
			} 
			else if(limitingClass.isInstance(ptr)) {
				return null;
			}

			ptr = ptr.getParent();
		} 
		return ptr;
	}

	/**
	 * Like getManagerForEvent, but returns the dock target itself via findParentDockTarget. A
	 * mouse press on a tab header that is not selected targets that tab's content instead of the
	 * selected one.
	 */
	static Component findEventTarget(DockingManager dm, AWTEvent event, boolean focusOnClick, boolean isFloatingAllowed) {
		Component comp = null;
		if (event instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) event;
			comp = me.getComponent(); 

			if ( comp == null) {
				return null;
			} 

			comp = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());                                

		} else if (event instanceof KeyEvent && ((KeyEvent)event).getSource() instanceof Component) {
			comp = InputEvents.getEventComponent(event);                        
		}
		else if (event instanceof FocusEvent) {
			comp = InputEvents.getEventComponent(event);
		}

		if (!focusOnClick) {
			if (comp instanceof JComponent) {
				Object prop = ((JComponent)comp).getClientProperty("ignoreClickToActivate");			
				if (prop instanceof Boolean) {
					boolean ignoreClickToActivate = (Boolean)prop;
					if (ignoreClickToActivate) {
						return null;
					}
				}
			}
		}

		// klikniecie w wiersz listy: celem jest panel z tego wiersza
		if(comp instanceof DockingStateInfo && event instanceof MouseEvent) {
			DockingStateInfo dsTabs = (DockingStateInfo)comp;
			int idx = dsTabs.indexAt(((MouseEvent)event).getPoint());
			RowEntry row = null;
			if(idx != -1) {
				row = (dsTabs.getRow(idx));
			}
			if(row != null && row.getComponent() instanceof DockableComponent) {
				comp = row.getComponent();
			}
		}

		// The placeholder search is bounded by DockTabs, so a placeholder above the nearest tab
		// group does not count.
		boolean inPlaceholder = comp instanceof DockPlaceholder || findAncestorOfClass(DockPlaceholder.class, comp, DockTabs.class) != null;

		if ((!inPlaceholder &&
				SwingUtilities.getAncestorOfClass(DockTabs.class, comp) != null && SwingUtilities.getAncestorOfClass(DockLayer.class, comp) == null) || comp instanceof DockTabs) {
			Component srcComponent = comp;
			DockTabs dtabs;
			if (!(comp instanceof DockTabs)) {
				dtabs = (DockTabs)SwingUtilities.getAncestorOfClass(DockTabs.class, comp);
			} else {
				dtabs = (DockTabs)comp;
			}

			Component selectedTabContent = dtabs.getSelectedTab();
			if (selectedTabContent == null) {
				comp = null;
			} else {
				comp = dtabs.getSelectedTab().getComponent(0);
			}

			// Key and focus events, and mouse events from a non-component source, keep the
			// selected tab as target without a header hit test.
			if ( !(event instanceof MouseEvent) || !(event.getSource() instanceof  Component)) {
				return findParentDockTarget(dm, comp, isFloatingAllowed);
			}

			// przyciski przewijania zakladek nie zmieniaja celu
			if (!(srcComponent instanceof BasicArrowButton)) {

				// The pointer is converted into tab-group coordinates so the tab UI can find which
				// header lies under it.
				Point point = SwingUtilities.convertPoint((Component)event.getSource(), ((MouseEvent)event).getPoint(), dtabs);
				int idx = dtabs.getUI().tabForCoordinate(dtabs, point.x, point.y);

				// Only a valid index other than the selected one changes the target, and only when
				// that tab's container exists.
				if (idx >= 0 && idx != dtabs.getSelectedIndex() && idx < dtabs.getTabCount()) {
					if (dtabs.getTabContainer(idx) != null) {
						comp = dtabs.getTabContainer(idx).getComponent(0);
					}
				}
			}
			return findParentDockTarget(dm, comp, isFloatingAllowed);
		}
		comp = findParentDockTarget(dm, comp, isFloatingAllowed);
		return comp;
	}


	/**
	 * Replaces the frame's stored single layout. A maximized frame reuses its size snapshot;
	 * otherwise a fresh snapshot of the frame is taken. The old snapshot is cleared first.
	 */
	static void restoreLayoutSingle(DockableComponent frame) {
		if (frame.isMaximized()) {
			DockingLayout.clear(frame.getSingleLayout());
			frame.setSingleLayout(frame.getSizeLayout());
		} else {
			DockingLayout.clear(frame.getSingleLayout());
			frame.setSingleLayout(DockingLayout.fromComponent(frame));
		}
	}

	/**
	 * Same rule as restoreLayoutSingle, for the order snapshot.
	 */
	static void restoreLayoutOrder(DockableComponent frame) {
		if (frame.isMaximized()) {
			DockingLayout.clear(frame.getOrderLayout());
			frame.setOrderLayout(frame.getSizeLayout());
		} else {
			DockingLayout.clear(frame.getOrderLayout());
			frame.setOrderLayout(DockingLayout.fromComponent(frame));
		}
	}

	/**
	 * Clears the old snapshot, then stores a fresh one; restoreLayoutSize and restoreLayoutState
	 * below follow the same steps.
	 */
	static void restoreLayoutPosition(DockableComponent frame) {
		DockingLayout.clear(frame.getPositionLayout());
		frame.setPositionLayout(DockingLayout.fromComponent(frame));
	}

	static void restoreLayoutSize(DockableComponent frame) {
		DockingLayout.clear(frame.getSizeLayout());
		frame.setSizeLayout(DockingLayout.fromComponent(frame));
	}

	/**
	 * With withSelfFallback only the frame gets a new tabs snapshot. Otherwise every tab of the
	 * frame's parent does, from last to first. This needs a DockTabs parent whose tabs are all
	 * DockableComponent, because of the casts.
	 */
	static void applyLayoutToTabs(DockableComponent frame, boolean withSelfFallback) {
		if(withSelfFallback) {
			DockingLayout.clear(frame.getTabsLayout());
			frame.setTabsLayout(DockingLayout.fromComponent(frame));
		} else {
			DockingLayout intervalAutoX = null;
			DockTabs  dTabs = (DockTabs) frame.getParent();
			int tabsN = dTabs.getTabCount();
			Component comp;
			for (int j = tabsN - 1; j >= 0; j--) {
				comp = dTabs.getComponentAt(j);
				DockableComponent dComp = (DockableComponent) comp;
				intervalAutoX = DockingLayout.fromComponent(dComp);
				DockingLayout.clear(dComp.getTabsLayout());
				dComp.setTabsLayout(intervalAutoX);                
			}
		}
	}


	/**
	 * Same as applyLayoutToTabs, for the alternate tabs snapshot.
	 */
	static void applyLayoutToTabsAlt(DockableComponent frame, boolean withSelfFallback) {
		if(withSelfFallback) {
			DockingLayout.clear(frame.getTabsAltLayout());
			frame.setTabsAltLayout(DockingLayout.fromComponent(frame));
		} else {
			DockingLayout intervalAutoX = null;
			DockTabs  dTabs = (DockTabs) frame.getParent();
			int tabsN = dTabs.getTabCount();
			Component comp;
			for (int j = tabsN - 1; j >= 0; j--) {
				comp = dTabs.getComponentAt(j);
				DockableComponent dComp = (DockableComponent) comp;
				intervalAutoX = DockingLayout.fromComponent(dComp);
				DockingLayout.clear(dComp.getTabsAltLayout());
				dComp.setTabsAltLayout(intervalAutoX);                
			}
		}        
	}

	static void restoreLayoutState(DockableComponent frame) {
		DockingLayout.clear(frame.getStateLayout());
		frame.setStateLayout(DockingLayout.fromComponent(frame));
	}

	/**
	 * Re-inserts comp into the group found by planNode.type, next to the nearest stored neighbour
	 * still present. comp always leaves its parent first, even when no target is found; a missing
	 * target or one that is not a group returns inserted unchanged.
	 */
	static boolean applyDropPlan(DockingManager dm, Container root, NodeState planNode, JComponent comp, boolean inserted) {
		// storedIndex is the slot of the remembered position in the plan's ids, and
		// dropPromisedIndex is the -1 slot recorded for a placeholder.
		int storedIndex = planNode.ids.indexOf(new Integer(planNode.side));
		int dropPromisedIndex  = planNode.ids.indexOf(-1);
		int idx = -1;

		Component frame = null;

		frame = DockingLayout.findComponent(dm, root, planNode.type);
		ComponentUtils.removeFromParent(comp);
		if (frame == null) {
			return inserted;
		}

		if (frame instanceof DockingGroup) {
			DockingGroup group = (DockingGroup)frame;                  

			if (!inserted && storedIndex != -1) {
				Component resultFrame;

				int[] result = null;
				int n = 0;
				int m = planNode.ids.size() - 1;
				int c = storedIndex;
				int flag = dropPromisedIndex;

				// Neighbours are tried nearest first. Example: ids [3,-1,7,9], side 7 gives
				// storedIndex 2 and flag 1, so getIndexSpan(1,3,2) = [3,1] and id 9 is tried
				// first.
				result = DockingUtil.getIndexRange(n, m, c, flag);
				for (int idxStored : result) {
					Component dropFrame = DockingLayout.findComponent(dm, group, planNode.ids.get(idxStored));
					if (dropFrame == null) {
						continue;
					}

					resultFrame = DockingLayout.findComponent(dm, root, planNode.type);
					if (resultFrame == null) {
						continue;
					}
					if (resultFrame instanceof DockingGroup) {
						DockingGroup dGroup = (DockingGroup)resultFrame;
						idx = group.indexOfItem(dropFrame);
						if (idx != -1) {
							// A neighbour stored before the remembered slot gets comp after it
							// (+1); one stored after gets comp before it. In the example, comp
							// goes in front of 9.
							dGroup.insertItem(comp, idx + (idxStored <= storedIndex ? 1 : 0));
							inserted = true;
							break;
						} else {
							continue;
						}
					}
				}
			}

			// Without a neighbour, comp goes first when the placeholder came after its slot, and
			// last otherwise. Both slots -1 also leads to the end of the group.
			if (inserted);
			else if (storedIndex < dropPromisedIndex) {
				group.insertItem(comp, 0);
			}
			else {
				group.add(comp);
			}
			inserted = true;
		}

		return inserted;
	}

	// Musi zwrocic wartosc neutralna inserted nawet, gdy dokowanie sie nie uda
	static boolean applyLayoutToFrame(DockingManager dm, Container root, DockingLayout internalXML, DockableComponent dockableComp) {
		// Re-inserts a frame among the tabs found by groupIndex, next to the nearest remembered
		// neighbour tab still present; without one it is appended. It returns false without
		// docking when the ids are missing, no component is found, or the component is not a
		// DockTabs.
		int[] result = null;
		boolean inserted = false;

		Component frame = DockingLayout.findComponent(dm, root, internalXML.groupIndex);

		ArrayList<Integer> idTabs = internalXML.groupIds;
		if (idTabs == null) 
			return inserted;

		int storedIndex = idTabs.indexOf(new Integer(internalXML.side));

		if (frame == null) {
			return inserted;
		}

		if (frame instanceof DockTabs) {
			DockTabs dTabs = (DockTabs)frame;

			if (storedIndex != -1) {

				// Every other slot of the group's ids, nearest first, as in applyDropPlan.
				result = DockingUtil.getIndexSpan(0, internalXML.groupIds.size() - 1, storedIndex);

				for (int orderedIdx : result) {                                
					int tabIdx = -1;
					frame = DockingLayout.findComponent(dm, dTabs, internalXML.groupIds.get(orderedIdx));

					if (frame == null) {
						continue;
					} else {
						tabIdx = dTabs.indexOfComponent(frame);
						// The frame goes after a neighbour stored at or before its slot and before
						// one stored after it.
						tabIdx += (orderedIdx <= storedIndex ? 1 : 0);
						ComponentUtils.removeFromParent(dockableComp);
						dTabs.insertPanel(dockableComp, tabIdx, true);
						inserted = true;
						break;
					}

				}                        
			}
			if (inserted);
			else {
				dTabs.addPanel(dockableComp, true);
				inserted = true;
			}
		} else {
			return inserted;
		}

		return inserted;
	}

	/**
	 * Closes the views of a floating container whose window is closed (or Alt+F4 pressed in it):
	 * each view of the manager in its content pane is closed through the manager, which hides or
	 * removes it as the view asks.
	 */
	static void closeDockable(DockingManager dm, DockableContainer container) {
		if (dm == null) {
			return;
		}
		for (DockableComponent d : getAllFrames(container.getContentPane())) {
			// Frames of other managers in the same window are left open.
			if (d.getDockingManager() == dm) {
				dm.closeDockable(d.getKey());
			}
		}
	}

	/** Takes every occurrence of the view off the list. */
	static void removeFromList(List<DockableComponent> list, DockableComponent frame) {
		// List.remove(Object) drops one match per call and returns false once none is left, so the
		// empty loop repeats until all are gone.
		while (list.remove(frame)) {
		}
	}

	/**
	 * True only when the content pane has exactly one child, that child holds exactly one frame,
	 * and the frame is not pinned.
	 */
	static boolean isSingleFrameFloating(DockableContainer container) {
		if (container == null) {
			return false;
		}
		Container ctn = container.getContentPane();
		if (ctn.getComponentCount() == 1) {
			List<DockableComponent> frames = getAllFrames((Container)container.getContentPane().getComponent(0));      			
			if (frames == null) {
				return false;
			}
			if (frames.size() == 1 && !frames.get(0).isPinned()) {
				return true;
			}    	
		}
		return false;
	}

	/**
	 * Counts frames only when the content pane has exactly one child; otherwise returns 0.
	 */
	static int countFramesInWindow(DockableContainer container) {
		if (container == null) {
			return 0;
		}
		Container ctn = container.getContentPane();
		if (ctn.getComponentCount() == 1) {
			List<DockableComponent> frames = getAllFrames((Container)container.getContentPane().getComponent(0));      			
			if (frames != null)
				return frames.size();
		}    
		return 0;
	}

	/**
	 * Insets used as the resize border. With native resizing they are measured from a throw-away
	 * window: type 1 a JFrame, type 2 a JWindow, any other a JDialog. Otherwise they come from the
	 * "Resizable.resizeBorder" border, with the top forced to 22 when there is no native title
	 * bar.
	 */
	public static Insets getResizeInsets(DockingManager dm) {

		boolean applyStandardResizables = dm.usesNativeResizing();

		if (applyStandardResizables) {
			// insets natywnego okna danego typu
			switch (dm.getResizableType()) {
			case 1:
				return getNativeInsets(new JFrame());
			case 2:
				return getNativeInsets(new JWindow());
			default:
				return getNativeInsets(new JDialog());
			}
		}

		Border b = BorderLookup.getBorder("Resizable.resizeBorder");
		Insets ins = b.getBorderInsets(new JPanel());
		if (!FeatureFlags.hasNativeTitleBar()) {
			ins.top = 22;
		}

		return ins;
	}    


	/**
	 * pack() makes the window displayable so getInsets reports real values; dispose() then
	 * releases the native resources of the temporary window.
	 */
	private static Insets getNativeInsets(Window w) {
		w.pack();
		Insets ins = w.getInsets();
		w.dispose();
		return ins;
	}

	/**
	 * A decorated window counts as true. An undecorated one is true only when its root pane has a
	 * decoration style other than NONE.
	 */
	public static boolean isCustomDecorated(DockableContainer container) {
		if (container.isUndecorated()) {
			return container instanceof RootPaneContainer && ((RootPaneContainer)container).getRootPane().getWindowDecorationStyle() != JRootPane.NONE;
		}
		return true;
	}


	/**
	 * Checks run in order. Native resizing is true, more than one direct docking unit is true, and
	 * anything but exactly one is false. A single unit with at most one frame deep is false;
	 * otherwise the answer is the negation of the manager's collapse setting.
	 */
	public static boolean hasSingleDockedGroup(DockingManager dm, Container ctn) {
		if (dm.usesNativeResizing()) {
			return true;
		}
		if (countDockedFrames(dm, ctn) > 1) {
			return true;
		}
		if (countDockedFrames(dm, ctn) != 1) {
			return false;
		}
		if (countDockedFramesDeep(dm, ctn) <= 1) {
			return false;
		}
		return !dm.isSingleGroupCollapsed();
	}

	/**
	 * Climbs until it meets a JPopupMenu (true) or an Applet or Window (false); a chain ending
	 * without either gives false.
	 */
	public static boolean isInsideApplet(Component c) {
		while (c != null) {
			if (c instanceof Applet) {
				return false;
			} else if (c instanceof Window) {
				return false;
			} else if (c instanceof JPopupMenu) {
				return true;
			} else {
				c = c.getParent();
			}
		}
		return false;
	}    
	/**
	 * Shows or hides the glass pane of the main root container and of each floating container's
	 * top-level window, when present.
	 */
	static void setGlassPaneVisible(DockingManager dm, boolean g) {
		if (dm == null) return;
		if (dm.getRootContainer().getGlassPane() != null) {
			dm.getRootContainer().getGlassPane().setVisible(g);
		}
		List<DockableContainer> containers = dm.getFloatingContainers();
		if (containers == null) {
			return;
		}
		for (DockableContainer dc: containers) {
			Component compToCheck = dc.getContentPane();
			if (!(compToCheck instanceof JComponent)) {
				continue;
			}
			compToCheck = ((JComponent)dc.getContentPane()).getTopLevelAncestor();
			Component rP = compToCheck;
			if ((rP instanceof RootPaneContainer)) {
				Component gP = ((RootPaneContainer)rP).getGlassPane();
				if (gP != null) {
					gP = ((RootPaneContainer)rP).getGlassPane();
					gP.setVisible(g);
				}
			}
		}

	} 
	static void setGlassPaneCursor(DockingManager dm, Cursor c) {
		if (dm == null) return;
		// Only the shared default Cursor instance, compared by identity, triggers the reset path.
		if (c == Cursor.getDefaultCursor()) {
			resetGlassPaneCursor(dm);
			return;
		}
		if (dm.getRootContainer().getGlassPane() != null) {
			dm.getRootContainer().getGlassPane().setCursor(c);
		}
		List<DockableContainer> containers = dm.getFloatingContainers();
		if (containers == null) {
			return;
		}
		for (DockableContainer dc: containers) {
			Component compToCheck = dc.getContentPane();
			if (!(compToCheck instanceof JComponent)) {
				continue;
			}
			compToCheck = ((JComponent)dc.getContentPane()).getTopLevelAncestor();
			Component rP = compToCheck;
			if ((rP instanceof RootPaneContainer)) {
				Component gP = ((RootPaneContainer)rP).getGlassPane();
				if (gP != null) {
					gP = ((RootPaneContainer)rP).getGlassPane();
					gP.setCursor(c);
				}
			}
		}        
	}

	/**
	 * Puts the default cursor back on the same glass panes that setGlassPaneCursor changes.
	 */
	static void resetGlassPaneCursor(DockingManager dm) {
		if (dm == null) return;
		if (dm.getRootContainer().getGlassPane() != null) {
			dm.getRootContainer().getGlassPane().setCursor(Cursor.getDefaultCursor());
		}
		List<DockableContainer> containers = dm.getFloatingContainers();
		if (containers == null) {
			return;
		}
		for (DockableContainer dc: containers) {
			Component compToCheck = dc.getContentPane();
			if (!(compToCheck instanceof JComponent)) {
				continue;
			}
			compToCheck = ((JComponent)dc.getContentPane()).getTopLevelAncestor();
			Component rP = compToCheck;
			if ((rP instanceof RootPaneContainer)) {
				Component gP = ((RootPaneContainer)rP).getGlassPane();
				if (gP != null) {
					gP = ((RootPaneContainer)rP).getGlassPane();
					gP.setCursor(Cursor.getDefaultCursor());
				}
			}
		}        
	}    
	/**
	 * Hides or auto-hides the visible docked frames inside a floating container. Mode 0 needs
	 * hide-children enabled and mode 1 needs toggle-children enabled. Any other mode passes the
	 * first switch but returns after the frames are collected.
	 */
	public static void updateFloatingVisibility(DockingManager dm, DockableContainer dc) {
		if (dm == null) return;

		int kR = dm.getChildAutoHideMode();

		switch (kR) {
		case 0:
			if (!dm.isHideChildrenEnabled()) {
				return;
			}
			break;
		case 1:
			if (!dm.isToggleChildrenEnabled()) {
				return;
			}
			break;
		}

		List<String> ids = new ArrayList<String>();
		List<String> onTop = null;
		DockableComponent dTop = dm.getActiveDockable();
		// The active frame goes first in the list, so it is processed before the others.
		if (dTop != null) {
			if (SwingUtilities.isDescendingFrom(dTop, (Component) dc) && !dTop.isAutoHidden() && !dTop.isHidden() && !dTop.isFloating() && !ids.contains(dTop.getKey())) {
				ids.add(dTop.getKey());
			}
		}

		onTop = dm.getDockableKeys();


		for (String topId : onTop) {
			DockableComponent tc = dm.getDockableComponent(topId);
			if (tc == null) {
				continue;
			}
			if (!(SwingUtilities.isDescendingFrom(tc, (Component) dc))) {
				continue;
			}
			// Frames already auto-hidden, hidden, floating or listed are skipped, so each key
			// appears once.
			if (tc.isAutoHidden() || tc.isHidden() || tc.isFloating() || ids.contains(topId)) {
				;
			}
			else {
				ids.add(topId);
			}
		}

		if (ids.size() <= 0) {
			return;
		}

		switch(dm.getChildAutoHideMode()) {
		case 0:
			// One undo entry is recorded before all the hides, and each frame's enabled hide
			// action is invoked with the container as source.
			dm.addUndoEntry(dm.getString("Undo.hide"));
			for (String frameId : ids) {
				DockableComponent thisComp = dm.getDockableComponent(frameId);
				if (thisComp == null) {
					continue;
				}
				Action aAction = thisComp.getHideAction();
				if (aAction == null) {
					continue;
				}
				if (aAction.isEnabled()) {
					aAction.actionPerformed(new ActionEvent(dc, ActionEvent.ACTION_FIRST, "hiddenByParentContainer"));
				}
			}
			return;
		case 1:
			break;
		default:
			return;
		}

		// Mode 1 records one toggle undo entry, then invokes each enabled autohide action.
		dm.addUndoEntry(dm.getString("Undo.toggle"));
		for (String frameId : ids) {
			DockableComponent thisComp = dm.getDockableComponent(frameId);
			if (thisComp == null) {
				continue;
			}
			Action autoAction = thisComp.getAutohideAction();
			if (autoAction == null) {
				continue;
			}
			if (autoAction.isEnabled()) {
				autoAction.actionPerformed(new ActionEvent(dc, ActionEvent.ACTION_FIRST, "hiddenByParentContainer"));
			}
		}
	}  
}
