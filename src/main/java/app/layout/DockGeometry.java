package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.SwingConstants;

import app.docking.DockableDesktopPane;

/**
 * Utilities for locating docking components.
 * 
 */
class DockGeometry {
    /**
     * Returns the border side of {@code c} where (x,y) lies. Each side has a
     * sensitive band of at most 20 pixels, or a third of the width or height.
     * 
     * @param c
     *   the component which borders are tested
     * @param x
     *   x coordinate to compute.
     * @param y
     *   y coordinate to compute.
     * 
     * @return a swing constant indicating the border side
     *   of {@code c} where the point specified is: NORTH, SOUTH, EAST, WEST,
     *   or 0 if none.
     */
	public static int getEdgeAt(Component c, final int x, final int y) {
		// Band depth is a third of the size, capped at 20. A width of 45 gives 15; a width of 90
		// gives 20.
		final int back = Math.min(20, c.getWidth() / 3);
		final int tip = Math.min(20, c.getHeight() / 3);
		
		// Sides are tested west, east, north, south, so a corner point belongs to west or east.
		// The return values are SwingConstants WEST, EAST, NORTH and SOUTH.
		if (x >= 0 && x < back && y >= 0 && y < c.getHeight()) {
			return 7;
		}
		
		if (x >= c.getWidth() - back && x < c.getWidth() && y >= 0 && y < c.getHeight()) {
			return 3;
		}
		if (y >= 0 && y < tip && x >= 0 && x < c.getWidth()) {
			return 1;
		}
		if (y >= c.getHeight() - tip && y < c.getHeight() && x >= 0 && x < c.getWidth()) {
			return 5;
		}
		
		return 0;
	}
	
	/**
	 * Replaces the left layout data of a {@code DockableBar}.
	 * 
	 * @param d
	 *   the dockable bar to compute.
	 */
	static void updateLeftDock(DockableBar d) {
		// The old layout is released before the new one, built from the component, takes its
		// place.
		DockLayoutInfo.verify(d.getDockState().getLeftLayout());
		d.getDockState().setLeftLayout(DockLayoutInfo.fromComponent(d));
	}
	
	/**
	 * Replaces the right layout data of a {@code DockableBar}.
	 * 
	 * @param d
	 *   the dockable bar to compute.
	 */
	static void updateRightDock(DockableBar d) {
		// The old layout is released before the new one, built from the component, takes its
		// place.
		DockLayoutInfo.verify(d.getDockState().getRightLayout());
		d.getDockState().setRightLayout(DockLayoutInfo.fromComponent(d));
	}
	
	/**
	 * Searches upwards for a {@code DockableBarContainer} starting from 
	 * the component specified that belongs to the passed manager.
	 * 
	 * @param manager
	 *   manager searching in.
	 * @param c
	 *   the location at which the search will start.
	 * 
	 * @return a {@code DockableBarContainer} if found
	 *   or {@code null} otherwise.
	 */
	public static Container findDockBar(DockingHost manager, Component c) {
		
		if (c == null) {
			return null;
		}

		// c itself counts only if it is a container of this manager. Containers of other managers
		// are passed over, compared by identity.
		Container p = c instanceof DockableBarContainer && ((DockableBarContainer) c).getManager() == manager? (Container) c: c.getParent();
		while(p != null) {
			if (p instanceof DockableBarContainer && ((DockableBarContainer)p).getManager() == manager) {
				return p;
			}
			p = p.getParent();
		}

		return null;
	}
	
	/**
	 * Searches upwards for the first {@code DockableBarContainer} or {@code DockableBar}.
	 * 
	 * @param c
	 *   the component where the search starts.
	 * 
	 * @return a {@code DockableBarContainer} or a {@code DockableBar} if found, {@code null} otherwise.
	 */
	public static Container findDockableAncestor(Component c) {

		if (c == null) {
			return null;
		}

		// Has no manager filter, and returns the nearest container or bar, whichever comes first.
		Component p = c instanceof DockableBarContainer || c instanceof DockableBar ? c : c.getParent();
		while (p != null) {
			if (p instanceof DockableBarContainer || p instanceof DockableBar) {
				return (Container) p;
			}
			p = p.getParent();
		}

		return null;
	}
	
    /**
     * Searches for a dock bar container at the specified point, or at one
     * of four points around it.
     *  
     * @param manager
     *   docking manager for which this method will search.
     * @param dockBarContext
     *   container to search in.
     * @param p 
     *   point to look at for a dockbar
     * @param offset
     *   the distance in pixels to try in each direction.
     */
	public static Container findDockBarNear(DockingHost manager, Container dockBarContext, Point p, int offset) {

		// Tries the exact point first, then probes above, left, below and right; the first hit
		// wins. An offset of 0 makes all five probes the same point.
		Container retVal = findDockBarAt(manager, dockBarContext, p);

		if (retVal == null) {
			
			Point points[] = new Point[] {
					new Point(p.x, p.y - offset), new Point(p.x - offset, p.y), new Point(p.x, p.y + offset),
					new Point(p.x + offset, p.y), };

			for (int i = 0; i < points.length; i++) {
				retVal = findDockBarAt(manager, dockBarContext, points[i]);
				if (retVal != null) {
					break;
				}
			}
		}

		return retVal;
	}
	
    /**
     * Finds the component at the specified point and searches upwards from it.
     *  
     * @param manager
     *   manager for which this method will search into.
     * @param dockBarContext
     *   container to search in.
     * @param p 
     *   point to look for.
     * 
     * @return a {@code DockableBarContainer} if found that belongs to
     *   this manager or {@code null} if not found.
     */
	public static Container findDockBarAt(DockingHost manager, Container dockBarContext, Point p) {
		// findComponentAt returns null for a point outside dockBarContext, and findDockBar turns
		// that null into null.
		Component c = dockBarContext.findComponentAt(p);
		return findDockBar(manager, c);
	}	
	
    /**
     * Searches upwards for a component that is a panel.
     *
     * @param c 
     *   component to find for.
     *    
     * @return a panel if found, or {@code null}
     *   if none matches the component specified.
     */
    private static Container findPanelAncestor(Component c) {
        
        if (c == null) {
            return null;
        }
        
        // The start component counts only if it is itself a DockableDesktopPane (the panel of a docking manager).
        Component p = c instanceof DockableDesktopPane? c: c.getParent();
        
        while(p != null) {
        	
            if (p instanceof DockableDesktopPane) {
                return (Container) p;
            }
            p = p.getParent();
       }
        
        return null;
    }
    
    /**
     * Finds the component at the specified point and searches upwards from
     * it for a panel.
     *  
     * @param dockBarContext
     *   container to search in.
     * @param p 
     *   point to look for.
     * 
     * @return a panel if found, {@code null} otherwise.
     */
    public static Container findPanelAt(Container dockBarContext, Point p) {
        Component c = dockBarContext.findComponentAt(p);
        return findPanelAncestor(c);
    }
    
    
    /**
     * Converts a side from {@code SwingConstants} to a dock side constant.
     * 
     * @param swingSide
     *   constant side from {@code SwingConstants} to convert.
     * 
     * @return the dock side based on the integer passed.
     * 
     * @throws IllegalArgumentException
     *   if swingSide is none of {@code SwingConstants.NORTH},
     *   {@code SwingConstants.WEST}, {@code SwingConstants.EAST},
     *   {@code SwingConstants.SOUTH}.
     */
    public static int toDockSide(int swingSide) {
        // Maps NORTH to 1, WEST to 8, EAST to 4 and SOUTH to 2; toSwingSide is the exact inverse.
        switch(swingSide) {
        
        case SwingConstants.NORTH:
            return 1;
        case SwingConstants.WEST:
            return 8;
        case SwingConstants.EAST:
            return 4;
        case SwingConstants.SOUTH:
            return 2;
        default:
            throw new IllegalArgumentException(swingSide + " is not a valid side in SwingConstants.");
        }
    }
    
    /**
     * Converts a dock side constant to a side defined in {@code SwingConstants}.
     * 
     * @param dockSide
     *   the dock side to convert.
     *   
     * @return an int constant describing a side in {@code SwingConstants}.
     * 
     * @throws IllegalArgumentException
     *   if dockSide is not a valid dock side.
     */
    public static int toSwingSide(int dockSide) {
        switch(dockSide) {
        
        case 1:
        	return SwingConstants.NORTH;
        case 8:
        	return SwingConstants.WEST;
        case 4:
        	return SwingConstants.EAST;
        case 2:
        	return SwingConstants.SOUTH;
        default:
            throw new IllegalArgumentException(dockSide + " is not a valid DOCK_SIDE.");
        }
    }

    
    /**
     * Replaces the top layout data of a {@code DockableBar}.
     * 
     * @param d
     *   the dockable bar to compute.
     */
	static void updateTopDock(DockableBar d) {
		// The old layout is released before the new one, built from the component, takes its
		// place.
		DockLayoutInfo.verify(d.getDockState().getTopLayout());
		d.getDockState().setTopLayout(DockLayoutInfo.fromComponent(d));
	}
}
