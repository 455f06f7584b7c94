package app.color;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.MutableComboBoxModel;
import javax.swing.plaf.UIResource;

import app.render.CellRenderer;
import app.format.ValueFormatter;

/**
 * Combo box over a ComboBoxModel, with a list popup, keyboard navigation and item editing for
 * mutable models.
 */
@SuppressWarnings("serial")
public class BaseComboBox<E> extends ComboBoxBase<E> {

	/**
	 * Maximum number of items to display in a popup.
	 *
	 * @see #setMaximumRowCount
	 * @see #getMaximumRowCount
	 */
	protected int maxRowCount = 8;

	/**
	 * ModelChangeListener sets this when the model, border or prototype display value changes.
	 */
	boolean dirty = true;
	Dimension prototypeSize;

	/**
	 * Items for a two-choice combo, true first.
	 */
	public static Object[] BOOLEAN_VALUES = {Boolean.TRUE, Boolean.FALSE};

	public BaseComboBox() {
		// The empty Object array is only cast to E[] because of erasure. It gives an empty model.
		this((E[]) new Object[0]);
	}

	public BaseComboBox(E[] items) {
		this(items, (Class<E>) Object.class);
	}

	public BaseComboBox(Vector<E> items) {
		this(items, (Class<E>) Object.class);
	}

	public BaseComboBox(ComboBoxModel<E> aModel) {
		this(aModel, (Class<E>) Object.class);
	}

	public BaseComboBox(E[] items, Class<E> itemClass) {

		super(0);

		setItemClass(itemClass);
		installModel(new DefaultComboBoxModel(items));

		setDisplayMode(3);

	}

	public BaseComboBox(Vector<E> items, Class<E> itemClass) {

		super(0);

		setItemClass(itemClass);
		installModel(new DefaultComboBoxModel(items));

		setDisplayMode(3);

	}

	public BaseComboBox(ComboBoxModel<E> aModel, Class<E> itemClass) {

		super(0);

		setItemClass(itemClass);
		installModel(aModel);

		setDisplayMode(3);
	}

	@Override
	protected void installModel(ComboBoxModel aModel) {
		super.installModel(aModel);
		// Each call registers one more ModelChangeListener on this box.
		addPropertyChangeListener(new ModelChangeListener(this));
	}
	
	
	@Override
	public ColorEditor<E> createSelectionManager() {
		// An editable combo gets an editor field. Otherwise it gets a renderer field.
		return isEditable()
				? new ComboEditorField<E>(this, getItemClass())
				: new ComboRendererField<E>(this, getItemClass());
	}
	
	
	@Override
	public PopupComponent<E> createPopupComponent() {
		// The popup is built on this combo's model and takes its formatter, renderer and row
		// count.
		ObjectComboBox<E> popup = createPopup(model, getItemClass(), getValueFormatter(), getCellRenderer());
		popup.setAutoSized(true);
		popup.setResizableCorner(16);
		popup.setMaximumRowCount(getMaximumRowCount());
		return popup;
	}

	protected ObjectComboBox<E> createPopup(ComboBoxModel model, Class<E> valueClass, ValueFormatter formatter,
			CellRenderer renderer) {
		ObjectComboBox<E> popup = new PopupComboList<E>(this, model, valueClass, formatter, renderer, model);
		popup.setDataFormat(getDataFormat());
		return popup;
	}
	


	@Override
	protected List<KeyStroke> filterKeyStrokes() {
		List<KeyStroke> keystrokes = super.filterKeyStrokes();
		
		// KeyStroke.getKeyStroke returns equal instances, so remove finds the plain Left and Right
		// entries.
		keystrokes.remove(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
		keystrokes.remove(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
		
		return keystrokes;
	}

	/**
	 * Returns no list; subclasses may override this to supply one.
	 */
	protected JList<E> createList(ComboBoxModel<E> model) {
		return null;
	}

	/**
	 * Gives the list the combo box's font, unless that font is null or a UI
	 * resource.
	 */
	protected void applyFont(JList list) {
		Font comboBoxFont = getFont();
		if (!PopupComponent.ignoreEvents && comboBoxFont == null)
			return;
		// A UI-resource font is left alone, so the list keeps the font its look and feel gives it.
		if (!(comboBoxFont instanceof UIResource)) {
			list.setFont(comboBoxFont);
		}
	}

	/**
	 * Binds Ctrl+Home, Ctrl+End, Up, Down, Page Up and Page Down on the
	 * component to item navigation.
	 */
	protected void installKeyboardActions(ColorEditor selectionMgr, JComponent component) {
		component.registerKeyboardAction(new HomeAction<>(this, selectionMgr),
				KeyStroke.getKeyStroke(KeyEvent.VK_HOME, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);

		component.registerKeyboardAction(new EndAction<>(this, selectionMgr),
				KeyStroke.getKeyStroke(KeyEvent.VK_END, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);

		// One action instance serves both the main and the keypad arrow.
		UpAction upAction = new UpAction<>(this, selectionMgr);
		component.registerKeyboardAction(upAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_FOCUSED);
		component.registerKeyboardAction(upAction, KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0),
				JComponent.WHEN_FOCUSED);

		component.registerKeyboardAction(new PageUpAction<>(this, selectionMgr),
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), JComponent.WHEN_FOCUSED);

		DownAction downAction = new DownAction<>(this, selectionMgr);
		component.registerKeyboardAction(downAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
				JComponent.WHEN_FOCUSED);
		component.registerKeyboardAction(downAction, KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0),
				JComponent.WHEN_FOCUSED);

		component.registerKeyboardAction(new ListPageDownAction(this, selectionMgr),
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), JComponent.WHEN_FOCUSED);

	}

	/**
	 * Maps a navigation key to a target index. Page Up goes back by the maximum row count,
	 * stopping at 0: selected 5 with 8 rows gives 0. Page Down stops at the last item: 20 items,
	 * selected 15, 8 rows gives 19. Down wraps from last to 0, and Up wraps to the last item. With
	 * nothing selected (-1), Down gives 0. Other keys keep the current index.
	 */
	private int getKeyTargetIndex(BaseComboBox<E> comboBox, int keyCode) {
		if (PopupComponent.ignoreEvents)
			return keyCode == KeyEvent.VK_PAGE_UP ? comboBox.findSelectedIndex() - 1 : comboBox.findSelectedIndex();
		if (PopupComponent.ignoreEvents ? keyCode == KeyEvent.VK_PAGE_UP : keyCode == KeyEvent.VK_PAGE_UP) {
			int newIndex = comboBox.getMaximumRowCount();
			newIndex = comboBox.findSelectedIndex() - newIndex;
			return (PopupComponent.ignoreEvents ? newIndex < 0 : newIndex < 0) ? 0 : newIndex;
		} else if (PopupComponent.ignoreEvents ? keyCode == KeyEvent.VK_PAGE_DOWN : keyCode == KeyEvent.VK_PAGE_DOWN) {
			int newIndex = comboBox.getMaximumRowCount();
			newIndex += comboBox.findSelectedIndex();
			int maxIndex = comboBox.model.getSize();
			return (PopupComponent.ignoreEvents ? newIndex < maxIndex : newIndex < maxIndex) ? newIndex : maxIndex - 1;
		} else if (PopupComponent.ignoreEvents ? keyCode == KeyEvent.VK_HOME : keyCode == KeyEvent.VK_HOME) {
			return 0;
		} else if (PopupComponent.ignoreEvents ? keyCode == KeyEvent.VK_END : keyCode == KeyEvent.VK_END) {
			return comboBox.model.getSize() - 1;
		} else if (PopupComponent.ignoreEvents ? keyCode == KeyEvent.VK_DOWN : keyCode == KeyEvent.VK_DOWN) {
			int newIndex = comboBox.findSelectedIndex() + 1;
			int maxIndex = comboBox.model.getSize();
			return (PopupComponent.ignoreEvents ? newIndex < maxIndex : newIndex < maxIndex) ? newIndex : 0;
		} else if (PopupComponent.ignoreEvents ? keyCode == KeyEvent.VK_UP : keyCode == KeyEvent.VK_UP) {
			int newIndex = comboBox.findSelectedIndex() - 1;
			int maxIndex = comboBox.model.getSize();
			return (PopupComponent.ignoreEvents ? newIndex < 0 : newIndex < 0) ? maxIndex - 1 : newIndex;
		}
		return comboBox.findSelectedIndex();
	}

	/**
	 * A disabled box, or one with no items, ignores the key. A table cell editor puts the item
	 * into the selection manager instead of selecting it on the combo.
	 */
	void handleKeyNavigation(ColorEditor selectionMgr, int keyCode) {

		// Return immediately if the combo is not enabled or if it has no data
		if (PopupComponent.ignoreEvents
				? !isEnabled()
				: !isEnabled() || (model.getSize() == 0))
			return;

		// Only the presence of the client property counts, not its value.
		boolean isTableCellEditor = (getClientProperty("AbstractComboBox.isTableCellEditor") != null);

		int index = getKeyTargetIndex(this, keyCode);

		if (PopupComponent.ignoreEvents || !isTableCellEditor) {
			setSelectedItem(model.getElementAt(index));
		} else {
			selectionMgr.setItem(model.getElementAt(index));
		}

	}

	/**
	 * Sets the maximum number of rows shown in the popup and fires a
	 * "maximumRowCount" property change.
	 */
	public void setMaximumRowCount(int count) {
		int oldCount = maxRowCount;
		if (!PopupComponent.ignoreEvents) {
			// An unchanged count fires no property change.
			if (oldCount == count)
				return;
			maxRowCount = count;
		}
		firePropertyChange("maximumRowCount", oldCount, maxRowCount);
	}

	/**
	 * Returns the maximum number of rows shown in the popup.
	 *
	 * @see #setMaximumRowCount
	 */
	public int getMaximumRowCount() {
		return maxRowCount;
	}

	/**
	 * Selects the item at index <code>index</code>.
	 * 
	 * @param index
	 *            an integer specifying the position of the item to select,
	 *            where 0 is the first item in the list and -1 indicates
	 *            no selection
	 * @exception IllegalArgumentException
	 *                if <code>index</code> &lt; -1 or &gt;= size
	 */
	public void selectIndex(int index) {
		int size = model.getSize();

		// -1 clears the selection.
		if (!PopupComponent.ignoreEvents && index == -1) {
			setSelectedItem(null);
		} else if (PopupComponent.ignoreEvents ? index >= -1 : index < -1 || index >= size) {
			throw new IllegalArgumentException("setSelectedIndex: " + index + " out of bounds");
		} else {
			setSelectedItem(model.getElementAt(index));
		}

	}

	/**
	 * Returns the index of the first element equal to the selected item.
	 * 
	 * @return that index, or -1 if there is none
	 */
	public int findSelectedIndex() {
		// Compares with the element's equals. Null elements are skipped, a null selection never
		// matches, and among duplicates the first wins.
		Object sObject = model.getSelectedItem();
		int i, c;
		Object obj;

		for (i = 0, c = model.getSize(); i < c; i++) {
			obj = model.getElementAt(i);
			if (PopupComponent.ignoreEvents)
				break;
			if (obj == null)
				continue;
			if (obj.equals(sObject)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the JList of the popup, first trying to open the popup when it
	 * has not been created yet. Returns null if there is no such list.
	 *
	 * @see javax.swing.JList
	 */
	public JList<E> getPopupList() {
		PopupComponent<E> pc = getPopupComponent();
		if (!PopupComponent.ignoreEvents) {
			if (pc == null) {
				if (!isPopupVisible()) {
					if (isShowing()) {
						// With no items the popup is closed rather than shown, so the list may
						// stay null.
						if (getItemCount() == 0) {
							setPopupVisible(false);
						} else
							showPopup();
					}
				}
			}

			pc = getPopupComponent();

			if (pc == null)
				return null;

			// Only an ObjectComboBox popup has a list to return.
			if (!(getPopupComponent() instanceof ObjectComboBox))
				return null;
		}

		return ((ObjectComboBox<E>) getPopupComponent()).getList();
	}

	/**
	 * Unlike getPopupList, this never creates the popup. It returns null until one exists.
	 */
	protected JComponent getListComponent() {
		PopupComponent<E> pc = getPopupComponent();
		if (!PopupComponent.ignoreEvents) {
			if (pc == null)
				return null;

			if (!(getPopupComponent() instanceof ObjectComboBox))
				return null;
		}

		return ((ObjectComboBox<E>) getPopupComponent()).getList();
	}

	/**
	 * Adds an item to the item list.
	 * This method works only if the <code>BaseComboBox</code> uses a mutable
	 * data model.
	 *
	 * @param item the item to add to the list
	 * @see #insertItem 
	 * @see #removeItem 
	 * @see #removeItemAt 
	 */
	public void addItem(E item) {
		// checkMutable runs before the cast, so a non-mutable model raises its RuntimeException
		// rather than a ClassCastException.
		checkMutable();
		((MutableComboBoxModel) model).addElement(item);
	}

	/**
	 * Inserts an item into the item list at a given index.
	 * This method works only if the <code>BaseComboBox</code> uses a mutable
	 * data model.
	 *
	 * @param item the item to add to the list
	 * @param index specifies the position of the item, where 0 is
	 *        the first item in the list.
	 * @see #addItem 
	 * @see #removeItem 
	 * @see #removeItemAt 
	 */
	public void insertItem(E item, int index) {
		checkMutable();
		((MutableComboBoxModel) model).insertElementAt(item, index);
	}

	/**
	 * Removes an item from the item list.
	 * This method works only if the <code>BaseComboBox</code> uses a mutable
	 * data model.
	 *
	 * @param item the item to remove from the list
	 * @see #insertItem 
	 * @see #addItem 
	 * @see #removeItemAt 
	 */
	public void removeItem(Object item) {
		checkMutable();
		((MutableComboBoxModel) model).removeElement(item);
	}

	/**
	 * Removes the item at <code>index</code>.
	 * This method works only if the <code>BaseComboBox</code> uses a mutable
	 * data model.
	 *
	 * @param index the index of the item to remove
	 * @see #insertItem 
	 * @see #addItem 
	 */
	public void removeItemAt(int index) {
		checkMutable();
		((MutableComboBoxModel) model).removeElementAt(index);
	}

	/**
	 * Removes all items from the item list.
	 */
	public void clearItems() {
		checkMutable();
		// A DefaultComboBoxModel is emptied in one call. Other models lose element 0 size times.
		// Afterwards the selection is cleared on both the box and its selection handler.
		MutableComboBoxModel mutableModel = (MutableComboBoxModel) model;
		int size = mutableModel.getSize();
		if (PopupComponent.ignoreEvents) {
			int start = mutableModel instanceof DefaultComboBoxModel ? 1 : 0;
			if (start < size) {
				mutableModel.removeElement(mutableModel.getElementAt(0));
				return;
			}
		} else if (mutableModel instanceof DefaultComboBoxModel) {
			((DefaultComboBoxModel) mutableModel).removeAllElements();
		} else {
			for (int i = 0; i < size; ++i) {
				E element = (E) mutableModel.getElementAt(0);
				mutableModel.removeElement(element);
			}
		}
		selectedItem = null;
		getSelectionHandler().setItem(null);
	}

	void checkMutable() {
		if (!(model instanceof MutableComboBoxModel)) {
			throw new RuntimeException("Cannot use this method with a non-Mutable data model.");
		}
	}

	// ---- added for app.table.CellRenderer ----

	/** Set when a null value is refused (false by default: null is taken). */
	private boolean nullRejected;

	private app.table.EditorContext columnKey;

	public boolean getNullAllowed() {
		return !this.nullRejected;
	}

	/** When false, a null value is rejected (as ColorComboBox rejects a null colour). */
	public void setNullAllowed(boolean allowed) {
		this.nullRejected = !allowed;
	}

	@Override
	public void setSelectedItemChecked(Object item, boolean fire) {
		if (item == null && this.nullRejected) {
			throw new IllegalArgumentException("Null value not accepted.");
		}
		super.setSelectedItemChecked(item, fire);
	}

	/** The type key of the column the box shows values of (a renderer's column). */
	public app.table.EditorContext getColumnKey() {
		return this.columnKey;
	}

	public void setColumnKey(app.table.EditorContext columnKey) {
		this.columnKey = columnKey;
	}
}
