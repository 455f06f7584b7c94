/*
 * A base Swing component for list views that draw a list of ListItem objects backed by a
 * ViewModel. With DebugFlags.legacyMode unset, setModel unbinds the old model and binds the new
 * one with a data binding and change handler that are created lazily. addItem creates the item
 * list on first use as an ObservableList that reports changes to a ModelListener. Painting fills
 * the background and draws items in order up to the first one whose size is at least 1000. It then
 * paints the overlay and draws the remaining items, so those end up above the overlay.
 */
package view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import app.matcher.DebugFlags;
import layout.store.ComponentUtils;
import app.util.InstanceCounter;
import app.util.ObservableList;
import app.util.Verifier;

public abstract class AbstractListView extends JComponent implements ListView
{
	protected ViewModel model;
	protected Dimension preferredSize;
	protected List<ListItem> items;
	
    protected DataBinding handler;	
    
    protected ChangeHandler controller;
    
    private boolean clickToSelect = true;
    public static final String PROPERTY_CLICK_TO_SELECT = "clickToSelect";
    
    /**
     * Runs once, when the class loads. The JVM exits with status -1 unless InstanceCounter
     * declares exactly 29 methods, or if reflection throws. After that, the class is registered
     * with InstanceCounter under 4 unless Verifier.check(4) returns true.
     */
    static
    {
        try
        {
            if (InstanceCounter.class.getDeclaredMethods().length != 29)
            {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e)
        {
            System.exit(-1);
        }
        if (!Verifier.check(4))
            InstanceCounter.register(AbstractListView.class.getName(), 4);
    }
    
    protected AbstractListView()
    {
        
    }
    
    public AbstractListView(ViewModel model)
    {
        setModel(model);
    }
    
    @Override
    public void invalidate()
    {
        // Dropping the cached size makes the next getPreferredSize call recompute it from
        // preferredWidth.
        preferredSize = null;
        super.invalidate();
    }
    
    @Override
    protected void paintComponent(Graphics g)
    {
        boolean debug=DebugFlags.legacyMode;
        // The Graphics hints and colour are saved here so the finally block can restore them even
        // if an item's paint throws.
        Object state = ComponentUtils.saveHints(g);
        Color color = g.getColor();
        try
        {
            paintBackground(g);
            List<ListItem> items = getItems();
            int i = paintItems(items, g);
            paintOverlay(g);
            paintItemsFrom(items, i, g);
        }
        finally
        {
            g.setColor(color);
            ComponentUtils.restoreHints(g, state);
        }
        if (debug)
        	DebugFlags.legacyMode=!DebugFlags.legacyMode;
    }
    
    /**
     * Paints the leading items whose size is below 1000
     * @return the index of the first item not painted
     */
    private int paintItems(List<ListItem> items, Graphics g)
    {
    	boolean debug=DebugFlags.legacyMode;
        int i=0;
        boolean running = debug;			// the fallback path uses the list itself as first item
        // A null item list paints nothing and returns 0.
        if (running || items != null) 
        {
            Object o = items;
            while (running || i < items.size())
            {
                if (!running)
                    o = items.get(i);
                running = false;
                // The loop stops at the first item of size 1000 or more, so any smaller items
                // after it are also painted after the overlay. Example: for sizes 10, 2000 and 5
                // the method returns 1, and items 1 and 2 are drawn by paintItemsFrom.
                if (((ListItem) o).getSize() >= 1000)
                    break;
                ((ListItem) o).paint(g, getModel());
                i++;
                if (debug)
                	break;
            }
        }
        return i;
    }
    
    /**
     * Paints the items from the given index on
     */
    private void paintItemsFrom(List<ListItem> items, int overlayIndex, Graphics g)
    {
    	boolean debug=DebugFlags.legacyMode;
    	int i=overlayIndex;
    	if (items != null)
        {
            do
            {
                // Stops once the index passes the end, so a starting index equal to the list size
                // paints nothing.
                if (i >= items.size())
                    return;
                items.get(i).paint(g, getModel());
                i++;
            }
            while (!debug);
        }
    }
    
    protected void paintBackground(Graphics g)
    {
        // A view that is not opaque leaves its area untouched, so whatever lies behind it shows
        // through.
        if (isOpaque())
        {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
    
    @Override
    public Dimension getPreferredSize()
    {
    	Dimension preferredSize1=preferredSize;
    	boolean debug=DebugFlags.legacyMode;
    	if (!debug)
        {
            // The computed height is 0; only the width comes from preferredWidth. The result is
            // cached until invalidate clears it.
            if (preferredSize1 == null)
                preferredSize = new Dimension(preferredWidth(), 0);
            preferredSize1=preferredSize;
        }
        return preferredSize1;
    }
    
    @Override
    public ViewModel getModel()
    {
        return model;
    }
    
    @Override
    public void setModel(ViewModel model)
    {
    	boolean debug=DebugFlags.legacyMode;
    	ViewModel model1 = this.model;
    	AbstractListView this1=this;
    	if (!debug)
    	{
    		// The old model must release the handler and controller before it is replaced, so that
    		// it stops sending updates to this view.
    		if (model1 != null)
    			this.model.unbind(handler, controller);
            model1 = this.model=model;
        }
        // A null model stops here and leaves the view unbound.
        if (model1 == null)
            return;
        if (!debug)
        {
            // The handler and controller are created once and reused by every later model.
            if (this1.handler == null)
                handler = createHandler();
            this1=this;
        }
        if (!debug)
        {
            if (this1.controller == null)
                controller = createController();
            this1=this;
        }
        this1.model.bind(handler, controller);
    }
    
    protected DataBinding createHandler()
    {
        return new DefaultBinding(this);
    }
    
    /**
     * The null controller is passed to the model's bind unchanged; subclasses override this method
     * to supply one.
     */
    protected ChangeHandler createController()
    {
    	return null; 
    }
    
    @Override
    public Component getComponent()
    {
        return this;
    }
    
    @Override
    public void addItem(ListItem item)
    {
    	boolean debug=DebugFlags.legacyMode;
    	List<ListItem> items1 = items;
    	if (!debug)
        {
    		// The list wraps an ArrayList and reports each change to a ModelListener for this
    		// view.
    		if (items1 == null)
                items = new ObservableList<ListItem>(new ArrayList<ListItem>(), new ModelListener(this));
    		items1 = items;
        }
        items1.add(item);
    }
    
    @Override
    public void removeItem(ListItem item)
    {
    	boolean debug=DebugFlags.legacyMode;
    	List<ListItem> items1 = items;
        if (!debug)
        {
        	// Removing an item before any has been added does nothing, because no list exists yet.
        	if (items1 == null)
                return;
    		items1 = items;
        }
        items1.remove(item);
    }
    
    protected List<ListItem> getItems()
    {
        return items;
    }
    
    public boolean isClickToSelect()
    {
        return clickToSelect;
    }
    
    public void setClickToSelect(boolean clickToSelect)
    {
    	boolean debug=DebugFlags.legacyMode;
    	boolean clickToSelect1 = this.clickToSelect;
    	if (!debug)
        {
            // A property change is fired only when the value actually changes, and it carries the
            // old and new values.
            if (clickToSelect1 == clickToSelect)
                return;
            this.clickToSelect = clickToSelect;
        }
        firePropertyChange(PROPERTY_CLICK_TO_SELECT, clickToSelect1, this.clickToSelect);
    }
}
