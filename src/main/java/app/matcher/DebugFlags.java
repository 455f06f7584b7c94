package app.matcher;

import java.util.Locale;

import javax.swing.event.EventListenerList;

import app.table.LegacyValueModel;
import app.table.SelectionEvent;
import app.table.SelectionListener;
import app.render.CellRenderer;
import app.column.ColumnRenderSpec;

/**
 * describe Condition.
 * 
 */

public abstract class DebugFlags<T> implements Described, LegacyValueModel<T> {

	/** display name **/
	private String displayName;

	/**
	 * condition label.
	 */
	private String label;

	/** condition operator **/
	private transient FilterType operator;

	/**
	 * condition value.
	 */
	private String value;

	/**
	 * flag to indicate this condition is enabled or not.
	 */
	private boolean enabled = true;

	/** listeners **/
	private transient EventListenerList listeners = new EventListenerList();

	/** editor **/
	private transient ColumnRenderSpec editor;

	/** serial version UID **/
	private static final long serialVersionUID = -6968545139267301843L;

	public static boolean legacyMode = false;

	/**
	 * creates a condition without a value.
	 */
	public DebugFlags() {
	}

	/**
	 * creates a condition with the given value.
	 * 
	 * @param value
	 *            the condition value.
	 */
	public DebugFlags(String value) {
		this.value = value;
	}

	/**
	 * clone the condition.
	 * 
	 * @return the new clone
	 * @throws CloneNotSupportedException
	 *             while error happen.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the clone shares the listener list and editor with
		// the original. A listener added to one is then notified by both.
		return super.clone();
	}

	/**
	 * @return whether this condition is enabled.
	 */
	@Override
	public boolean isValid() {
		return enabled;
	}

	/**
	 * sets whether this condition is enabled and fires the matching event.
	 */
	@Override
	public void setValid(boolean enabled) {
		// With FilterFactory.bypass false, enabling fires only the enabled-changed event (6999)
		// and disabling fires only the data-changed event (7000). With bypass true, 7000 fires
		// either way. The field is set before any event, so listeners read the new state.
		this.enabled = enabled;
		if (!FilterFactory.bypass) {
			if (this.enabled) {
				fireEnabledChanged();
				if (!FilterFactory.bypass) {
					return;
				}
			}
			fireDataChanged();
		} else {
			fireDataChanged();
		}
	}

	/**
	 * fetches the operator of this condition.
	 * 
     * @return the operator.
	 */
	@Override
	public FilterType getType() {
		return this.operator;
	}

    /**
     * @param type
     *            the operator to set.
     */
	@Override
	public void setType(FilterType type) {
		this.operator = type;
	}

	@Override
	public String getText() {
		return this.label;
	}

	@Override
	public void setText(String label) {
		this.label = label;
	}

	/**
     * @param listener
     *            listener
     */
	@Override
	public void addListener(SelectionListener listener) {
		// The listener list is transient, so it is null after deserialization. It is recreated
		// here only while FilterFactory.bypass is false.
		if (!FilterFactory.bypass) {
			if (this.listeners == null) {
				// the transient listener list is null after deserialization
				this.listeners = new EventListenerList();
			}
		}
		this.listeners.add(SelectionListener.class, listener);
	}

    /**
     * @param listener
     *            listener
     */
	@Override
	public void removeListener(SelectionListener listener) {
		if (!FilterFactory.bypass) {
			if (this.listeners == null) {
				// the transient listener list is null after deserialization
				this.listeners = new EventListenerList();
			}
		}
		this.listeners.remove(SelectionListener.class, listener);
	}

	/**
	 * fetches the listeners associated with this condition.
	 * 
     * @return the listeners.
	 */
	public SelectionListener[] getListeners() {
		if (!FilterFactory.bypass) {
			if (this.listeners == null) {
				this.listeners = new EventListenerList();

			}
		}
		return this.listeners.getListeners(SelectionListener.class);
	}

    /**
     * @param event
     *            the event.
     */
	public void fireEvent(SelectionEvent event) {
		if (!FilterFactory.bypass) {
			if (this.listeners == null) {
				// the transient listener list is null after deserialization
				this.listeners = new EventListenerList();

			}
		}
		// EventListenerList stores flat pairs of class and listener. Starting at length minus 2
		// and stepping back by 2 notifies the most recently added listener first. For example, two
		// listeners give length 4, so i takes the values 2 and then 0.
		Object[] ls = this.listeners.getListenerList();
		int i = ls.length - 2;
		while (i >= 0) {
			if (!FilterFactory.bypass) {
				if (ls[i] == SelectionListener.class) {
					((SelectionListener) ls[i + 1]).selectionChanged(event);
				}
			} else {
				((SelectionListener) ls[i]).selectionChanged(event);
			}
			i -= 2;
			if (FilterFactory.bypass) {
				break;
			}
		}
	}

	/**
	 * fires the enabled-changed selection event (id 6999).
	 */
	public void fireEnabledChanged() {
		// Listeners tell the four events apart only by id: 6999 enabled, 7000 data, 7001 value,
		// 7002 structure.
		fireEvent(new SelectionEvent(this, 6999));
	}

	/**
	 * fires the data-changed selection event (id 7000).
	 */
	public void fireDataChanged() {
		fireEvent(new SelectionEvent(this, 7000));
	}

	/**
	 * fires the value-changed selection event (id 7001).
	 */
	public void fireValueChanged() {
		fireEvent(new SelectionEvent(this, 7001));
	}

	/**
	 * fires the structure-changed selection event (id 7002).
	 */
	public void fireStructureChanged() {
		fireEvent(new SelectionEvent(this, 7002));
	}

	/**
	 * @see LegacyValueModel#getLabel2()
	 */
	@Override
	public String getLabel2() {
		return value;
	}

	/**
	 * @see LegacyValueModel#setLabel(String)
	 */
	@Override
	public void setLabel(String value) {
		// The value is stored before the event fires, so a listener that calls getLabel2 sees the
		// new value.
		this.value = value;
		fireValueChanged();
	}

	/**
	 * @see LegacyValueModel#formatValue(java.lang.Class,
	 *      app.format.CellRenderer)
	 */
	@Override
	public String formatValue(Class<?> clazz, CellRenderer renderer) {
		return "";
	}

	/**
	 * @see LegacyValueModel#parseValue(java.lang.String, java.lang.Class,
	 *      app.format.CellRenderer)
	 */
	@Override
	public Object[] parseValue(String value, Class<?> clazz, CellRenderer renderer) {
		return new Object[] {};
	}

	/**
	 * lookup a message para from resource.
	 * 
	 * @param locale
	 *            fetches the locale.
	 * @param key
	 *            fetches the key.
	 * @param name
	 *            fetches the name
	 * @return the message.
	 */
	public static String lookupMessage(Locale locale, String key, String name) {
		try {
			// Tries "FilterCondition.<name>.<key>" and, on any exception, falls back to
			// "FilterCondition.<name>". With name "in" and key "date", it tries
			// "FilterCondition.in.date" and then "FilterCondition.in". A null key becomes the text
			// "null". An exception from the fallback lookup is not caught.
			return FilterResources.getBundle(locale).getString("FilterCondition." + name + "." + key);
		} catch (Exception e) {
			return FilterResources.getBundle(locale).getString("FilterCondition." + name);
		}
	}

	/**
	 * @return true.
	 */
	public boolean isComplete() {
		return true;
	}

	/**
	 * judges that the filter used by this condition is equivalent to other
     * conditions.
	 * 
     * @param filter
	 *            the filter2 used by the other condition.
	 * @return true if they are equals.
	 */
	@Override
	public boolean isEquivalent(Filter2 filter) {
		// Always false, so no two conditions are treated as equivalent here.
		return false;
	}

	/**
	 * fetches the entity.
	 * 
	 * @return the entity.
	 */
	@Override
	public ColumnRenderSpec getEntity() {
		return editor;
	}

    /**
     * @param editor
     *            the entity to set.
     */
	@Override
	public void setEntity(ColumnRenderSpec editor) {
		this.editor = editor;
	}

	/**
	 * @see app.matcher.Described#setName(java.lang.String)
	 */
	@Override
	public void setName(String name) {
		this.displayName = name;
	}

	/**
	 * @see app.matcher.Described#getName()
	 */
	@Override
	public String getName() {
		// With bypass false, a set display name wins over the entity's name. With no display name
		// and no entity, the result is null.
		if (!FilterFactory.bypass) {
			if (this.displayName != null) {
				return this.displayName;
			}
		}
		ColumnRenderSpec entity = this.getEntity();
		if (!FilterFactory.bypass) {
			if (entity == null) {
				return null;
			}
			entity = this.getEntity();
		}
		return entity.getName();
	}
}
