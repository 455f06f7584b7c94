package app.table;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import app.bean.BeanInfoRegistry;
import app.bean.BeanIntrospection;
import app.bean.BeanProperty;
import app.bean.PropertyContainer;
import app.bean.PropertyKey;
import app.render.CellRenderer;
import app.sort.ColumnFilter;
import app.util.InstanceCounter;
import app.util.Verifier;

/**
 * Swing table model backed by a list of beans. Each column is one property of the column spec, and
 * while the model is editable it listens to the row beans so their property changes refresh the
 * matching cells.
 */
public class BeanTableModel<T> extends AbstractTableModel implements
		PropertyChangeListener, CellProvider, MetaTableModel {

	private List<T> rows;
	private PropertyContainer columnSpec;
	private String[] columnNames;
	/**
	 * Filled lazily by getColumn and dropped by fireTableStructureChanged. It is transient, so it
	 * is rebuilt after deserialization.
	 */
	private transient PropertyNode[] columnCache;
	private transient Method addListenerMethod;
	/**
	 * This is set before the first lookup, so a failed getMethod is never retried. The method
	 * comes from the class of the first non-null bean and is then reused for every row.
	 */
	private transient boolean addListenerResolved = false;
	private transient Method removeListenerMethod;
	private transient boolean removeListenerResolved = false;
	private boolean editable = true;
	private PropertyChangeSupport changeSupport;
	public static final String EDITABLE_PROPERTY = "editable";

	
	private static final long serialVersionUID = -4884343983492377717L;

	// integrity check of the license manager, then registration of this class
	static {
		try {
			if (InstanceCounter.class.getDeclaredMethods().length != 29) {
				System.err.println("The Lm class is invalid, exiting ...");
				System.exit(-1);
			}
		} catch (Exception e) {
			System.exit(-1);
		}
		if (!Verifier.verify(4)) {
			InstanceCounter.register(BeanTableModel.class.getName(), 4);
		}
	}

	/**
	 * Creates an empty table model.
	 */
	public BeanTableModel() {
		// Starts with a new mutable list, so addRow and insertRow work at once.
		this(new ArrayList<T>(), Object.class);
	}

	/**
	 * Creates an table model for a list of objects. The properties are
	 * introspected from the class specified.
	 * 
	 * @param rows
	 *            The list of beans
	 * @param beanClass
	 *            the class to read the properties from
	 */
	public BeanTableModel(List<T> rows, Class<?> beanClass) {
		this(rows, BeanInfoRegistry.getDefaultBeanInfo(beanClass));
	}

	/**
	 * Creates an table model for a list of objects. The properties are
	 * introspected from the class specified.
	 * 
	 * @param rows
	 *            The list of beans
	 * @param beanClass
	 *            the class to read the properties from
	 * @param context
	 *            A renderer context
	 */
	public BeanTableModel(List<T> rows, Class<?> beanClass, PropertyKey context) {
		this(rows, BeanInfoRegistry.getBeanInfo(beanClass, context));
	}

	/**
	 * Creates a table model of a list of objects. Only a certain set of
	 * properties are mapped to table columns.
	 * 
	 * @param rows
	 *            the list of beans
	 * @param beanClass
	 *            the class to read the properties from
	 * @param names
	 *            an array of properties
	 * @throws IntrospectionException
	 *             if the introspection fails
	 */
	public BeanTableModel(List<T> rows, Class<?> beanClass, String[] names)
			throws IntrospectionException {
		this(rows, new BeanIntrospection(beanClass, names, 2));
	}

	/**
	 * Creates a table model of a list of objects with the given column
	 * properties.
	 * 
	 * @param rows
	 *            the list of beans' to hold in the model
	 * @param columnSpec
	 *            the column properties
	 */
	public BeanTableModel(List<T> rows, PropertyContainer columnSpec) {
		// The list is kept as given, not copied, so changes made to it from outside fire no table
		// events. Beans already in it get no listener here; call attachAllListeners for them.
		this.rows = rows;
		this.columnSpec = columnSpec;
		// The names are read once. getColumn, getColumnName and propertyChange all index into this
		// array by column number.
		columnNames = this.columnSpec.getPropertyNames();
	}

	/**
	 * @return the row count
	 */
	@Override
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * @return a row by index
	 */
	public T getRow(int row) {
		// An index outside 0..size-1 returns null instead of throwing.
		return (row < 0 ? null : (row < rows.size() ? rows.get(row) : null));
	}

	/**
	 * Sets a row
	 * 
	 * @param row
	 *            the bean which should be set to the table row
	 * @param at
	 *            the row index
	 */
	public void setRow(T row, int at) {

		// An index outside 0..size-1 is ignored and no event is fired.
		if (at < 0) {
			return;
		}

		if (at >= rows.size()) {
			return;
		}
		T t = rows.set(at, row);
		// The beans are compared by identity, so setting the same bean again keeps its listener
		// and only fires the row update. Listener failures are swallowed so that the row is still
		// replaced.
		if (t != row) {
			try {
				if (isEditable()) {
					detachListener(t);
				}
			} catch (Exception ex) {
			}

			try {
				if (isEditable()) {
					attachListener(row);
				}
			} catch (Exception ex) {
			}

		}
		fireTableRowsUpdated(at, at);
	}

	/**
	 * retrieves the row index of a bean in the table model
	 * 
	 * @param row
	 *            the bean
	 * @return the row index or -1 if the row is not in the table model or the
	 *         row list is null
	 */
	public int indexOfRow(T row) {
		return (rows == null ? -1 : rows.indexOf(row));
	}

	/**
	 * adds a row to the table model which will automatically appear at the end
	 * of the table.
	 * 
	 * @param bean
	 *            the table row
	 */
	public void addRow(T bean) {
		insertRowInternal(-1, bean, true);
	}

	/**
	 * inserts a row at a certain table row index.
	 * 
	 * @param row
	 *            the row index starting from 0 (the top)
	 * @param bean
	 *            The value to insert
	 */
	public void insertRow(int row, T bean) {
		insertRowInternal(row, bean, true);
	}

	/**
	 * A rowIndex of -1 means append. Any other value goes to List.add(index, e), which throws
	 * outside 0..size. With notify false no event is fired, which lets addAllRows fire one event
	 * for the whole batch. Failures while attaching the listener are ignored.
	 */
	private void insertRowInternal(int rowIndex, T bean, boolean notify) {
		if (rowIndex != -1) {
			rows.add(rowIndex, bean);
		} else {
			rows.add(bean);
		}
		try {
			if (isEditable()) {
				attachListener(bean);
			}
		} catch (Exception ex) {
		}
		if (!notify) {
			return;
		}
		if (rowIndex == -1) {
			// The appended bean is the last row; for example a new size of 5 fires rowsInserted(4,
			// 4).
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
			return;
		}
		fireTableRowsInserted(rowIndex, rowIndex);
	}

	/**
	 * removes a row from the table model.
	 * 
	 * @param row
	 *            the table row to remove
	 */
	public void removeRow(T row) {
		int index = indexOfRow(row);
		if (index != -1) {
			removeRowAt(index);
		}
	}

	/**
	 * removes a row by the index of the table row.
	 * 
	 * @param row
	 *            the row index in the table
	 */
	public void removeRowAt(int row) {
		// Only -1 is a no-op. Other out-of-range indexes throw from List.remove before any
		// listener or event work.
		if (row != -1) {
			T t = rows.remove(row);
			try {
				if (isEditable()) {
					detachListener(t);
				}
			} catch (Exception ex) {
			}
			fireTableRowsDeleted(row, row);
		}
	}

	/**
	 * adds all rows from a list to the table model efficiently.
	 * 
	 * @param list
	 *            the list of bean objects
	 */
	public void addAllRows(List<T> list) {
		int rowCount = getRowCount();
		Iterator<T> iterator = list.iterator();

		while (iterator.hasNext()) {
			T t = iterator.next();
			insertRowInternal(-1, t, false);
		}

		int currentRowCount = getRowCount();
		if (currentRowCount > rowCount) {
			// For example, 3 existing rows plus 2 new ones fire rowsInserted(3, 4). An empty list
			// fires nothing.
			fireTableRowsInserted(rowCount, currentRowCount - 1);
		}

	}

	/**
	 * Removes all rows.
	 * 
	 */
	public void clearRows() {
		int rowCount = getRowCount();
		if (rowCount <= 0) {
			return;
		}

		try {
			// Listeners are detached before clear(), while the beans can still be reached through
			// the list.
			detachAllListeners(rows);
		} catch (Exception ex) {
		}

		rows.clear();
		fireTableRowsDeleted(0, rowCount - 1);
	}

	/**
	 * @return the column count
	 */
	@Override
	public int getColumnCount() {
		return columnSpec.size();
	}

	/**
	 * Provides a column property by the column index.
	 * 
	 * @param column
	 *            the column index starting from 0
	 * @return the column property
	 */
	public PropertyNode getColumn(int column) {
		if (columnCache == null) {
			// The array is sized from the column count at first use. Structure changes must go
			// through fireTableStructureChanged so that the array is rebuilt.
			columnCache = new PropertyNode[getColumnCount()];
		}
		PropertyNode property = columnCache[column];
		if (property == null) {
			property = columnSpec.getProperty(columnNames[column]);
			columnCache[column] = property;
		}
		return property;
	}

	/**
	 * Provides a model value by a table cell location.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PropertyNode prop = getColumn(columnIndex);
		// Each column property is shared by all rows, so the row bean is bound to it right before
		// each read or write.
		applyRowToColumn(prop, rowIndex, columnIndex);
		return prop.getValue();
	}

	/**
	 * sets a model value to a table cell location.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		PropertyNode prop = getColumn(columnIndex);
		applyRowToColumn(prop, rowIndex, columnIndex);
		prop.setValue(aValue);
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * sets a bean to a table cell property to access the data.
	 * 
	 * @param prop
	 *            the table cell property
	 * @param rowIndex
	 *            the table row
	 * @param columnIndex
	 *            the table column
	 */
	protected void applyRowToColumn(PropertyNode prop, int rowIndex,
			int columnIndex) {
		// A property that is not a BeanProperty is never rebound and reports the same value in
		// every row.
		if (!(prop instanceof BeanProperty)) {
			return;
		}
		((BeanProperty) prop).setBean(getRow(rowIndex));
	}

	/**
	 * Provides the column name or display name for column header use.
	 */
	@Override
	public String getColumnName(int columnIndex) {
		String displayName = getColumn(columnIndex).getDisplayName();
		return displayName != null ? displayName : columnNames[columnIndex];
	}

	/**
	 * Returns the class type of the value in a column.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return getColumn(columnIndex).getType();
	}

	/**
	 * Returns the cell is editable state.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The flag for the whole model overrides the editability of each column.
		if (isEditable() == false) {
			return false;
		}
		return getColumn(columnIndex).isEditable();
	}

	/**
	 * Returns a cell renderer context which is used to set up a cell renderer
	 */
	@Override
	public CellRenderer getCellMeta(int row, int column) {
		return getColumn(column).getRendererAt(1);
	}

	/**
	 * Returns a cell Type which is used to determine a type of editor or
	 * renderer for this cell.
	 */
	@Override
	public EditorContext getCellType(int row, int column) {
		return getColumn(column).getEditorAt(1);
	}

	/**
	 * The value type of this cell.
	 */
	@Override
	public Class<?> getCellClass(int row, int column) {
		return getColumnClass(column);
	}

	/**
	 * Attaches PropertyChangeListeners to the row objects if they implement
	 * the interface methods:
	 * 
	 * <ul>
	 * <li>void addPropertyChangeListener(PropertyChangeListener)</li>
	 * <li>void removePropertyChangeListener(PropertyChangeListener)</li>
	 * </ul>
	 * 
	 * The table model cells are then updated by evaluating the
	 * PropertyChangeListeners' events.
	 * 
	 * @param list
	 *            the list of bean objects
	 * @exception Exception
	 *                if a bean - objects listener setup fails
	 */
	public void attachAllListeners(List<T> list) throws Exception {
		for (Object bean : list) {
			attachListener((T) bean);
		}
	}

	/**
	 * Detaches and removes the PropertyChangeListeners from a list of beans'.
	 * 
	 * @param list
	 *            the list of bean objects
	 * @exception Exception
	 *                if removing the listener fails
	 */
	public void detachAllListeners(List<T> list) throws Exception {
		for (Object e : list) {
			detachListener((T) e);
		}
	}

	/**
	 * Attaches a PropertyChangeListener to a bean.
	 * 
	 * @param bean
	 *            the bean
	 * @exception Exception
	 *                if the method has not been found or adding the listener
	 *                fails
	 */
	protected void attachListener(T bean) throws Exception {
		if (null != bean) {
			// getMethod throws NoSuchMethodException if the bean lacks the method. The flag is
			// already set at that point, so later beans get no listener, and the callers swallow
			// the exception.
			if (!addListenerResolved && addListenerMethod == null) {
				addListenerResolved = true;
				addListenerMethod = bean.getClass().getMethod(
						"addPropertyChangeListener",
						new Class[] { PropertyChangeListener.class });
			}
			if (addListenerMethod != null) {
				addListenerMethod.invoke(bean, new Object[] { this });
			}
		}
	}

	/**
	 * Detaches a PropertyChangeListener from a bean.
	 * 
	 * @param bean
	 *            the bean
	 * @exception Exception
	 *                if the method has not been found or removing the listener
	 *                fails
	 */
	protected void detachListener(T bean) throws Exception {
		if (null != bean) {
			if (!removeListenerResolved && removeListenerMethod == null) {
				removeListenerResolved = true;
				removeListenerMethod = bean.getClass().getMethod(
						"removePropertyChangeListener",
						new Class[] { PropertyChangeListener.class });

			}
			if (removeListenerMethod != null) {
				removeListenerMethod.invoke(bean, new Object[] { this });
			}
		}
	}

	/**
	 * Updates the table model cell a corresponding value is available in the
	 * event.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events from beans that are not in the list are ignored. Property names match column
		// names ignoring case, and only the first matching column is updated.
		T bean = (T) evt.getSource();
		int idx = indexOfRow(bean);
		if (idx == -1) {
			return;
		}
		for (int i = 0; i < columnNames.length; i++) {
			String colName = columnNames[i];
			if (colName.equalsIgnoreCase(evt.getPropertyName())) {
				fireTableCellUpdated(idx, i);
				break;
			}
		}

	}

	/**
	 * overriden for nulling the column cache.
	 */
	@Override
	public void fireTableStructureChanged() {
		// Once the cache is null, getColumn resizes it and reloads the properties on its next
		// call.
		columnCache = null;
		super.fireTableStructureChanged();
	}

	/**
	 * Returns the table model's editable flag. If set to <code>false</code> no
	 * cells will be accessible for modification.
	 * 
	 * @return the editability state
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets the table model's editable flag.
	 * 
	 * @param editable
	 *            the new editability state
	 */
	public void setEditable(boolean editable) {
		// Nothing is fired if the value is unchanged. Changing the flag does not attach or detach
		// listeners on the existing rows.
		if (this.editable == editable) {
			return;
		}
		boolean old = this.editable;
		this.editable = editable;
		firePropertyChangeValue(EDITABLE_PROPERTY, Boolean.valueOf(old),
				Boolean.valueOf(this.editable));
	}

	/**
	 * fires an property change event.
	 * 
	 * @param propName
	 *            the property name
	 * @param oldValue
	 *            the old value
	 * @param newValue
	 *            the new value
	 */

	protected void firePropertyChangeValue(String propName, Object oldValue,
			Object newValue) {
		// Values are compared by identity, and nothing is fired until a listener has been added.
		if (changeSupport == null || oldValue == newValue) {
			return;
		}
		changeSupport.firePropertyChange(propName, oldValue, newValue);
	}

	/**
	 * Adds a PropertyChangeListener to the table model
	 * 
	 * @param listener
	 *            the listener
	 */

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null) {
			return;
		}
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a PropertyChangeListener from the table model
	 * 
	 * @param listener
	 *            the listener
	 */

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null || changeSupport == null) {
			return;
		}
		changeSupport.removePropertyChangeListener(listener);
	}

	/** Bean columns compare with the default comparators. */
	@Override
	public ColumnFilter createRenderer(TableModel model, int col) {
		return ColumnFilter.DEFAULT;
	}
}
