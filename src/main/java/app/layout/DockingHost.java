package app.layout;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;

import layout.bars.BarListener;
import layout.store.LayoutStorage;
import layout.store.RootPaneHolder;

/**
 * Host that manages the dockable bars of a window and their layouts.
 */
public interface DockingHost extends LayoutStorage, RootPaneHolder {

	/** Key to specify if a {@code DockableBar} is rearrangeable. */
	public static final String REARRANGEABLE_KEY = "DockableBar.rearrangeable";

	/** Key to specify if a {@code DockableBar} is hidable. */
	public static final String HIDABLE_KEY = "DockableBar.hidable";

	/** Key to specify if a {@code DockableBar} is floatable. */
	public static final String FLOATABLE_KEY = "DockableBar.floatable";
	
	/** Key to specify that a {@code DockableBarManager} does not 
	    create context menu.
	*/
	public static final String SUPPRESS_CONTEXT_MENU_KEY = "DockableBarManager.suppressContextMenu";
	

	/**
	 * Negative sentinel for "no index", so it can never clash with a real index, which starts at
	 * FIRST_INDEX.
	 */
	public static final int NO_INDEX = -1;
	public static final int FIRST_INDEX = 0;

	/**
	 * Add a new dockable in the desktop.
	 * 
	 * @param dockable
	 *            the new dockable to add.
	 */
	public void addDockableItem(DockableBar dockable);

	/**
	 * Set the name of the desktop.
	 * 
	 * @param name
	 *            the new name for this desktop.
	 */
	public void setLayoutName(String name);

	/**
	 * Resets the layout of the desktop.
	 */
	public void resetLayout();
	
	/**
	 * Has no documented contract here; keep it distinct from revalidateLayout and repaintBars,
	 * which are separate members.
	 */
	public void refresh();

	/**
	 * Locates a dockable with the given name.
	 * 
	 * @param name
	 *            name of the dockable to find.
	 * @return the dockable, or {@code null} if none exist.
	 */
	public DockableBar findDockable(String name);

	/** The keys of all the bars, in the order they were added. */
	public List<String> getAllBarNames();
	
	/**
	 * Layouts are addressed by name, the same key used by activateLayout and deleteLayout.
	 */
	void removeDockable(String name);
	
	void activateLayout(String name);

	/**
	 * Pixel coordinates are ints, while the scale factors are doubles.
	 */
	void dockAt(JComponent comp, int x, int y, double scaleX, double scaleY, boolean groupDocking);

	/**
	 * side is a dock side value, as used by getDockSide and setDockSide.
	 */
	void dockComponent(JComponent comp, int side, int destRow, int offset);

	/**
	 * hideBars pairs with showBars; setBarsVisible takes the same choice as a flag.
	 */
	void hideBars();

	void revalidateLayout();

	void dockToSide(JComponent comp, int side);

	/**
	 * Takes explicit bounds plus an offset, unlike dockAt, which works from a point.
	 */
	void dockAtBounds(JComponent comp, int x, int y, int width, int height, int offsetX, int offsetY);

	void undockComponent(JComponent comp);

	/**
	 * Redeclared from RootPaneHolder; the contract is unchanged.
	 */
	@Override
	public RootPaneContainer getRootPaneContainer();
	

	/**
	 * The main container is a DockTarget, a transparent JPanel bordered from the
	 * MainContainer.border key.
	 */
	public DockTarget getMainContainer();

	/**
	 * The layout key is separate from the layout name set by setLayoutName.
	 */
	public void setLayoutKey(String key);
	
	/**
	 * Brings a dockable to the front.
	 */
	public void bringToFront(DockableBar dockable);
	
	/**
	 * Are dockables shown and hidden automatically?
	 * 
	 * @return {@code true} if the dockables show and hide automatically, {@code false} otherwise.
	 */
	public boolean isAutoHide();
	
	/**
	 * Sets if the dockables of this desktop show and hide automatically.
	 * 
	 *  @param autoHide if {@code true}, the dockables are shown and hidden automatically
	 */
	public void setAutoHide(boolean autoHide);
	
	/**
	 * Are the dockables floatable?
	 * 
	 * @return {@code true} if the dockables can be floated, {@code false} otherwise.
	 */
	public boolean isFloatable();
	
	/**
	 * Sets if the dockables are floatable.
	 * 
	 * @param floatable if {@code true}, makes the dockables floatable
	 */
	public void setFloatable(boolean floatable);
	
	/**
	 * Are dockables rearrangeable?
	 * 
	 * @return {@code true} if the dockables can be rearranged, {@code false} otherwise.
	 */
	public boolean isRearrangeable();
	
	/**
	 * Sets if the dockables in this desktop are rearrangeable.
	 * 
	 * @param rearrangeable if {@code true}, the dockables are rearrangeable
	 */
	public void setRearrangeable(boolean rearrangeable);
	
	/**
	 * Refreshes the docking bars in this desktop.
	 */
	public void repaintBars();
		
	/**
	 * Return a {@code Collection} with all the {@code DockableBar}s of this desktop.
	 * 
	 * @return a {@code Collection} of {@code DockableBar}s.
	 */
	public Collection<DockableBar> getDockables();
	
	
	/**
	 * Gets the names of all the layouts stored in this desktop.
	 * 
	 * @return a {@code List} with the names of all the layouts.
	 */
	public List<String> getLayoutNames();
	
	/**
	 * Returns the current context handler.
	 * 
	 * @return the current context handler
	 */
	public PopupMenuContributor getContextMenuHandler();
	
	/**
	 * Sets the handler in charge of attending context menu requests.
	 *  
	 * @param contextMenuHandler
	 *   handler for the context menu requests.
	 */
	public void setContextMenuHandler(PopupMenuContributor contextMenuHandler);
	
	
	/**
	 * Takes the source component alongside the event.
	 */
	public void dispatchMouseEvent(MouseEvent mouseEvent, Component source);
	
	/**
	 * Sets the bounds of a {@code DockableBar}.
	 * 
	 * @param dockable
	 *   the {@code DockableBar} to set.
	 * @param bounds
	 *   bounds to set.
	 */
	public void setDockableBounds(DockableBar dockable, Rectangle bounds);
	
	/**
	 * Moves a {@code DockableBar} to a location in this desktop.
	 * 
	 * @param dockable
	 *   the {@code DockableBar} to move.
	 * @param x
	 *   x coordinate where to move {@code dockable}.
	 * @param y
	 *   y coordinate where to move {@code dockable}.
	 */
	public void moveDockable(DockableBar dockable, int x, int y, boolean groupDocking, int offset);
	
	/**
	 * Returns a reference to a bar by its index.
	 * 
	 * @param index
	 *   index of the bar to retrieve.
	 *   
	 * @return
	 *   a reference to the bar.
	 *    
	 * @see #getDefaultBar
	 */
	public DockableBarContainer getBarByIndex(int index);
	
	/**
	 * Returns a reference to the default bar container.
	 * 
	 * @return a reference to the default bar container.
	 *   
	 * @see #getBarByIndex
	 */
	public DockableBarContainer getDefaultBar();
	
	/**
	 * Returns the bounds used when floating.
	 * 
	 * @return the floating bounds
	 */
	public Rectangle getFloatBounds();
	
	/**
	 * Set the bounds used when floating.
	 * 
	 * @param floatBounds the bounds to use
	 */
	public void setFloatBounds(Rectangle floatBounds);
	
	/**
	 * Returns the current dock side.
	 * 
	 * @return the current dock side.
	 */
	public int getDockSide();
	
	/**
	 * Sets the current dock side.
	 * @param newValue the new dock side.
	 */
	public void setDockSide(int newValue);
	
	/** Shows the bars associated to this desktop. */
	public void showBars();
	
	/**
	 * Returns the dock bar context which name matches the 
	 * specified identifier. 
	 * 
	 * @param name
	 *   name of the {@code DockBarContext}.
	 * 
	 * @return the {@code DockBarContext} found.
	 */
	public DockBarContext findBar(String name);
	
	/**
	 * Deletes a layout.
	 */
	public void deleteLayout(String name);

	/**
	 * Flag form of showBars and hideBars.
	 */
	public void setBarsVisible(boolean show);
	
	/** Sets the root pane container of this manager. */
	public void setRootPaneContainer(RootPaneContainer rpc);

	/**
	 * Enables or disables the dock snapping.
	 * 
	 * @param enable 
	 *   new value for snapping.
	 */
	public void setSnapEnabled(boolean enable);
	
	/**
	 * Returns true if snapping is enabled.
	 * 
	 * @return the current status.
	 */
	public boolean isSnapEnabled();
	
	/**
	 * Resets the layout state.
	 */
	public void resetLayoutState();
	
	/**
	 * Returns true when the dock is visible.
	 * 
	 * @return true if the dock is visible
	 */
	public boolean isDockVisible();

	/**
	 * Pairs with isMenuEnabled below.
	 */
	public void setMenuEnabled(boolean enable);
	
	/**
	 * Returns if the menu is currently enabled.
	 * 
	 * @return {@code true} if the menu is enabled, {@code false} otherwise.
	 */
	public boolean isMenuEnabled();
	
	/**
	 * Enables or disables saving.
	 */
	public void setSaveEnabled(boolean enabled);
	
	/**
	 * Listeners are added, removed and read back as an array through these three members.
	 */
	public void addBarListener(BarListener registrar);
	
	public void removeBarListener(BarListener registrar);
	
	public BarListener[] getBarListeners();
	
	/**
	 * Returns the layout model of this manager.
	 * 
	 * @return a reference to the layout model.
	 */
	public DbUrlBuilder getLayoutModel();
	
	/**
	 * Sets a new layout model.
	 * 
	 * @param layoutModel
	 *   the new layout model.
	 */
	public void setLayoutModel(DbUrlBuilder layoutModel);
	
	/**
	 * Separate from the context handler, which fills menus through PopupMenuContributor.populate.
	 */
	public JPopupMenu getContextMenu();
	
	/**
	 * Returns a DockBarTarget, which is a JWindow owned by parent and packed again on every
	 * root-pane validation.
	 */
	public DockBarTarget createFloatingWindow(Window parent);

	/**
	 * Pairs with setLayoutChanged below.
	 */
	public boolean isLayoutChanged();

	/**
	 * Sets a new status for the changed property.
	 * 
	 * @param changed
	 *   flag to indicate that the layout has changed.
	 */
	public void setLayoutChanged(boolean changed);

	/**
	 * Selects a layout by name; renameLayout works on the current one.
	 */
	public void setCurrentLayout(String layoutName);

	/**
	 * Renames a layout to {@code newName}.
	 */
	public void renameLayout(String newName);
	
	/**
	 * Returns the current layout count.
	 * 
	 * @return the current layout count.
	 */
	public int getLayoutCount();
	
	/**
	 * Sets the maximum number of layouts.
	 * 
	 * @param maxLayouts
	 *   the new maximum.
	 */
	public void setMaxLayouts(int maxLayouts);

}
