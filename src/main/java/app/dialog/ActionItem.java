package app.dialog;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Action item for ListModel.
 */
public abstract class ActionItem extends EventSourceBase {

	/**
	 * Fields are protected, so a subclass that assigns them directly fires no property change and
	 * listeners stay out of date.
	 */
	private static final long serialVersionUID = -469903356785298291L;

	protected Icon icon;
	protected String title;
	protected String description;
	protected boolean enabled = true;
	/**
	 * This one event object is shared by every fireAction call on this item. Listeners must copy
	 * the id and arguments before returning, because the next call overwrites them. The field is
	 * transient, so after deserialization it is null and is created again on the next fire.
	 */
	protected transient ItemActionEvent event = null;
	protected ActionItem parent;

	/**
	 * Title property name.
	 */
	public final static String TITLE_PROPERTY = "title";

	/**
	 * Description property name.
	 */
	public final static String DESCRIPTION_PROPERTY = "description";

	/**
	 * Icon property name.
	 */
	public final static String ICON_PROPERTY = "icon";

	/**
	 * Enabled property name.
	 */
	public final static String ENABLED_PROPERTY = "enabled";

	/**
	 * Optional associated Component, updated by updateComponentLater().
	 */
	private Component component;

	/**
	 * Default constructor without initialization, for JavaBean support.
	 */
	protected ActionItem() {
		super();
	}

	/**
	 * Contructor with title.
	 * 
	 * @param title title
	 */
	public ActionItem(String title) {
		this.title = title;
	}

	/**
	 * Constructor with title and description.
	 * 
	 * @param title text
	 * @param description description
	 */
	public ActionItem(String title, String description) {
		this.title = title;
		this.description = description;
	}

	/**
	 * Constructor to create a new Action item with a title and icon.
	 * 
	 * @param title the text of the item
	 * @param icon the icon of the item
	 */
	public ActionItem(String title, Icon icon) {
		this.title = title;
		this.icon = icon;
	}

	/**
	 * Constructor to create a new Action item with a title, icon and description.
	 * 
	 * @param title the text of the item
	 * @param description the description
	 * @param icon the icon
	 */
	public ActionItem(String title, String description, Icon icon) {
		this.title = title;
		this.icon = icon;
		this.description = description;
	}

	/**
	 * New action item.
	 * 
	 * @param title title
	 * @param description description
	 * @param icon icon
	 * @param parent parent action item
	 */
	public ActionItem(String title, String description, Icon icon, ActionItem parent) {
		this.title = title;
		this.icon = icon;
		this.description = description;
		this.parent = parent;
	}

	/**
	 * Add an action listener to this item.
	 * 
	 * @param listener the listener
	 */
	public void addItemActionListener(ItemActionListener listener) {
		listenerList.add(ItemActionListener.class, listener);
	}

	/**
	 * Remove an action listener to this item.
	 * 
	 * @param listener the listener
	 */
	public void removeItemActionListener(ItemActionListener listener) {
		listenerList.remove(ItemActionListener.class, listener);
	}

	/**
	 * Get all registered ActionListener (don't use this for listener iteration, for performance reasons).
	 * 
	 * @return ActionListener array
	 * @see #fireAction(int).
	 */
	public ItemActionListener[] getItemActionListeners() {
		return listenerList.getListeners(ItemActionListener.class);
	}

	/**
	 * Sends a action event to all listeners, for performance reasons event pooling is performed. One thread at a time!
	 * 
	 * @param id action id
	 */
	public void fireAction(int id) {
		fireAction(id, null, null);
	}

	/**
	 * Sends a action event to all listeners, for performance reasons event pooling is performed. One thread at a time!
	 * 
	 * @param id action id
	 */
	public void fireAction(int id, String param1) {
		fireAction(id, param1, null);
	}

	/**
	 * Sends a action event to all listeners, for performance reasons event pooling is performed. One thread at a time!
	 * 
	 * @param id action id
	 */
	public void fireAction(int id, String param1, String param2) {
		// The array holds pairs: the class at an even index and the listener after it. Walking
		// from the last pair backwards notifies the most recently added listener first.
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ItemActionListener.class) {
				// The event is created only when a matching listener exists, so firing with no
				// listeners allocates nothing.
				if (event == null) {
					event = new ItemActionEvent(this, id, param1, param2);
				} else {
					event.setActionId(id);
					event.setArg1(param1);
					event.setArg2(param2);
				}

				((ItemActionListener) listeners[i + 1]).itemActionPerformed(event);
			}
		}
	}

	/**
	 * Get the title of the item.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set and fire a value property change.
	 * 
	 * @param title value
	 */
	public void setTitle(String title) {
		String oldTitle = this.title;
		this.title = title;
		firePropertyChange(TITLE_PROPERTY, oldTitle, this.title);
	}

	/**
	 * Get the icon of the item.
	 * 
	 * @return the icon
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Set and fire icon property change.
	 * 
	 * @param icon icon
	 */
	public void setIcon(Icon icon) {
		Icon oldIcon = this.icon;
		this.icon = icon;
		firePropertyChange(ICON_PROPERTY, oldIcon, this.icon);
	}

	/**
	 * Is action active (enabled).
	 * 
	 * @return true, if action is enabled.
	 */
	public boolean isItemEnabled() {
		return enabled;
	}

	/**
	 * Set and fire a value property change.
	 * 
	 * @param enabled new value
	 */
	public void setItemEnabled(boolean enabled) {
		// An event fires only on a real change. The old and new values are boxed because
		// firePropertyChange takes objects.
		if (this.enabled != enabled) {
			Boolean oldEnabled = this.enabled ? Boolean.TRUE : Boolean.FALSE;
			Boolean newEnabled = enabled ? Boolean.TRUE : Boolean.FALSE;

			this.enabled = enabled;
			firePropertyChange(ENABLED_PROPERTY, oldEnabled, newEnabled);
		}
	}

	/**
	 * Get the description of the item.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the description of the item.
	 * 
	 * @param description the description
	 */
	public void setDescription(String description) {
		String oldDescription = this.description;
		this.description = description;
		firePropertyChange(DESCRIPTION_PROPERTY, oldDescription, this.description);
	}

	/**
	 * Parent action item, or null for a top level item.
	 * 
	 * @return parent action item
	 */
	public ActionItem getParentItem() {
		return parent;
	}

	/**
	 * Parent action item, or null for a top level item.
	 * 
	 * @param parent action item
	 */
	public void setParentItem(ActionItem parent) {
		// No event is fired here. Names already built from getPath elsewhere keep the old path.
		this.parent = parent;
	}

	/**
	 * Build path of this item to root (top level) element.
	 * 
	 * @return the dot separated titles from the root item to this item
	 */
	public String getPath() {
		// Each ancestor's title is put in front with a dot. For example, root "A", parent "B" and
		// this item "C" give "A.B.C". This item's title must not be null, because StringBuffer
		// rejects null. The parent chain must end in null, or the loop never ends.
		StringBuffer buffer = new StringBuffer(getTitle());
		ActionItem parnt, item = this;
		while (item.getParentItem() != null) {
			parnt = item.getParentItem();
			buffer.insert(0, ".");
			buffer.insert(0, parnt.getTitle());

			item = parnt;
		}

		return new String(buffer);
	}

	/**
	 * Get the optional associated Component.
	 * 
	 * @return Component
	 */
	public Component getComponent() {
		return component;
	}

	/**
	 * Set the optional associated Component.
	 * 
	 * @param component Component
	 */
	public void setComponent(Component component) {
		this.component = component;
	}

	/**
	 * Update the ActionItem's Component later using SwingUtilities (works only with getComponent(), not all components).
	 */
	public void updateComponentLater() {
		// If no component is set, nothing is scheduled. Otherwise the update runs later on the
		// Swing event thread.
		Component component = getComponent();
		if (component != null) {
			SwingUtilities.invokeLater(new ComponentUpdater(this, component));
		}
	}
}
