package app.color;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import app.cell.SelectionMode;
import app.format.ValueFormatter;
import app.format.ValueFormatters;
import app.model.ComponentDescriptor;
import app.render.CellRenderer;
import swing.popup.Popup2;

/**
 * Combo box base of the library: a JComboBox that knows the type of its values, formats and parses
 * them through a ValueFormatter in a CellRenderer context, and shows a PopupComponent (created by
 * the subclass) instead of a plain list. The popup window itself is driven by the combo's UI.
 */
public class ComboHost<E> extends JComboBox<E> {
	/** 0: the popup shows in a window, 1: in a modal dialog. */
	protected final int mode;
	protected Class<?> valueType = Object.class;
	protected ValueFormatter formatter;
	protected ValueFormatter parser;
	protected CellRenderer context = CellRenderer.DEFAULT;
	protected ComboBoxModel model;
	protected ComboBoxModel selector;
	protected Object selectedItem;
	protected Object currentItem;
	protected PopupComponent popupComponent;
	protected Popup2 popupWindow;
	protected JDialog dialog;
	protected ItemListener itemListener;
	protected JComponent editorComponent;
	protected AbstractButton popupButton;
	protected JList popupList;
	protected String cachedText;
	protected Dimension cachedSize;
	protected boolean sizeInvalid = true;
	protected boolean adjusting;
	private boolean fireEvents = true;
	private boolean editingAllowed = true;
	private boolean buttonVisible = true;
	private boolean popupOnly;
	private boolean initialized;
	private int displayMode;
	private int placement = SwingConstants.SOUTH;
	private Dimension popupSize;
	private SelectionMode selectionMode = SelectionMode.SINGLE;
	/** The installed editor, readable by the combo's helpers in this package (kept by setEditor). */
	protected ComboBoxEditor editor;
	private JSpinner spinner;

	public ComboHost(int mode) {
		super();
		this.mode = mode;
		this.model = getModel();
		this.selector = getModel();
		this.editor = getEditor();
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean hasFocus) {
				super.getListCellRendererComponent(list, value, index, selected, hasFocus);
				configureRenderer(this, value, index, selected, hasFocus);
				return this;
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				ComboHost.this.focusGained(e);
			}
		});
		addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
				ComboHost.this.popupMenuCanceled(e);
			}
		});
	}

	/** The combo took the focus; a combo whose editor should have it passes it on. */
	public void focusGained(FocusEvent e) {
	}

	/** The combo's popup was cancelled. */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	/** The text field of the combo's text editor (SwatchEditorBase). */
	protected JTextField createTextField() {
		return new JTextField();
	}

	/** Sets up the renderer of a value: a label shows the value's text. */
	public void configureRenderer(Component renderer, Object value, int index, boolean selected, boolean hasFocus) {
		if (renderer instanceof JLabel) {
			((JLabel) renderer).setText(value == null ? "" : toText(value));
		}
	}

	/** A property of the popup changed: the value shown may have changed with it. */
	public void propertyChange(PropertyChangeEvent e) {
		repaint();
	}

	// ---- value type, formatter and context ----

	public void setValueType(Class<?> type) {
		Class<?> old = this.valueType;
		this.valueType = type;
		firePropertyChange("valueType", old, type);
	}

	public void setItemClass(Class<?> type) {
		setValueType(type);
	}

	public void setItemType(Class<?> type) {
		setValueType(type);
	}

	public void setType(Class<?> type) {
		setValueType(type);
	}

	public void setWidestTypicalValue(Class<?> type) {
		setValueType(type);
	}

	public Class getValueType() {
		return this.valueType;
	}

	public Class getItemClass() {
		return this.valueType;
	}

	public Class getValueClass() {
		return this.valueType;
	}

	public Class getType() {
		return this.valueType;
	}

	public Class getEditorMode() {
		return this.valueType;
	}

	public ComboBoxModel getItemModel() {
		return getModel();
	}

	public void setFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
		this.parser = formatter;
		this.cachedText = null;
	}

	public ValueFormatter getFormatter() {
		return this.formatter;
	}

	public ValueFormatter getValueFormatter() {
		return this.formatter;
	}

	public void setContext(CellRenderer context) {
		CellRenderer old = this.context;
		this.context = context;
		firePropertyChange("converterContext", old, context);
	}

	public void setColorMode(CellRenderer context) {
		setContext(context);
	}

	public void setCellRenderer(CellRenderer context) {
		setContext(context);
	}

	public CellRenderer getCellRenderer() {
		return this.context;
	}

	public CellRenderer getFormatLocale() {
		return this.context;
	}

	public CellRenderer getFormatContext() {
		return this.context;
	}

	public CellRenderer getDataFormat() {
		return this.context;
	}

	public String toText(Object value) {
		if (this.formatter != null) {
			return this.formatter.format(value, this.context);
		}
		return ValueFormatters.format(value, this.valueType, this.context);
	}

	protected String formatValue(Object value) {
		return toText(value);
	}

	public Object fromText(String text) {
		if (this.parser != null) {
			return this.parser.parse(text, this.context);
		}
		return ValueFormatters.parse(text, this.valueType, this.context);
	}

	// ---- editor ----

	/** The editor the combo installs; null keeps the look and feel's editor. */
	public ComboBoxEditor createEditor() {
		return null;
	}

	/** The editor installEditor puts in place; by default createEditor's. */
	public ComboBoxEditor createSelectionManager() {
		return createEditor();
	}

	/** The navigation keys the editor hands to the combo (see selectForKey). */
	protected List<KeyStroke> filterKeyStrokes() {
		List<KeyStroke> keys = new ArrayList<KeyStroke>();
		for (int code : new int[] { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
				KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN }) {
			keys.add(KeyStroke.getKeyStroke(code, 0));
		}
		return keys;
	}

	public void installEditor() {
		final ComboBoxEditor e = createSelectionManager();
		if (e != null) {
			setEditor(e);
			if (this.editorComponent != null) {
				for (final KeyStroke ks : filterKeyStrokes()) {
					this.editorComponent.registerKeyboardAction(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							selectForKey(e, ks.getKeyCode());
						}
					}, ks, JComponent.WHEN_FOCUSED);
				}
			}
		}
		this.initialized = true;
	}

	public void init() {
		installEditor();
	}

	public void initComponent() {
		installEditor();
	}

	public boolean isInitialized() {
		return this.initialized;
	}

	@Override
	public void setEditor(ComboBoxEditor editor) {
		super.setEditor(editor);
		this.editor = editor;
		Component c = editor == null ? null : editor.getEditorComponent();
		this.editorComponent = c instanceof JComponent ? (JComponent) c : null;
	}

	public ComboBoxEditor getComboEditor() {
		return getEditor();
	}

	public ComboBoxEditor getItemEditor() {
		return getEditor();
	}

	public ComboBoxEditor getSelectionHandler() {
		return getEditor();
	}

	public Object getEditorItem() {
		return getSelectedItem();
	}

	public JComponent getInputComponent() {
		return this.editorComponent != null ? this.editorComponent : this;
	}

	public JTextField getTextField() {
		return find(getInputComponent(), JTextField.class);
	}

	/** The combo's spinner: made once by createSpinner, else the one its editor shows. */
	public JSpinner getSpinner() {
		if (this.spinner == null) {
			this.spinner = createSpinner();
		}
		return this.spinner != null ? this.spinner : find(getInputComponent(), JSpinner.class);
	}

	/** The spinner of a spinner combo; combos without one give null. */
	protected JSpinner createSpinner() {
		return null;
	}

	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public void setEditStyle(boolean editable) {
		setEditable(editable);
	}

	public boolean isEditableMode() {
		return isEditable();
	}

	public boolean isEditorEnabled() {
		return isEditable();
	}

	public boolean usesSwatchEditor() {
		return isEditable();
	}

	public boolean isEditorActive() {
		return isEditable() && this.editorComponent != null && this.editorComponent.hasFocus();
	}

	public boolean isEditing() {
		return isEditorActive();
	}

	public boolean isCaretAtEnd() {
		Component c = getInputComponent();
		if (c instanceof JTextComponent) {
			JTextComponent t = (JTextComponent) c;
			return t.getCaretPosition() == t.getDocument().getLength();
		}
		return true;
	}

	public void setEditingAllowed(boolean allowed) {
		this.editingAllowed = allowed;
		if (this.popupButton != null) {
			this.popupButton.setEnabled(allowed);
		}
	}

	public void setEditingEnabled(boolean allowed) {
		setEditingAllowed(allowed);
	}

	public boolean isClickable() {
		return this.editingAllowed && isEnabled();
	}

	public boolean isSelectionEnabled() {
		return this.editingAllowed;
	}

	public void setObjectMode(boolean objects) {
		setEditable(!objects);
	}

	/** Shows the editor of a clicked component: the popup opens and the focus goes to the editor. */
	public void openEditor(JComponent component, int delay) {
		if (!isClickable()) {
			return;
		}
		setPopupVisible(true);
		getInputComponent().requestFocusInWindow();
	}

	public void commitEdit() {
		if (isEditable() && getEditor() != null) {
			setSelectedItem(getEditor().getItem());
		}
	}

	public void cancelEditing() {
		if (getEditor() != null) {
			getEditor().setItem(getSelectedItem());
		}
		setPopupVisible(false);
	}

	/** Commits the editor, then (when asked) closes the popup. */
	public void processEnter(boolean hidePopup) {
		commitEdit();
		if (hidePopup) {
			setPopupVisible(false);
		}
	}

	public void commitSelection() {
		if (this.popupComponent != null) {
			setSelectedItem(this.popupComponent.getValue());
		}
	}

	public boolean isAutoCommit() {
		return !isEditable();
	}

	public int getCommitMode() {
		return isEditable() ? 0 : 1;
	}

	// ---- values ----

	/**
	 * Selects the item through selectItem and setSelectedItemChecked, where the combos check the
	 * values they take.
	 */
	@Override
	public void setSelectedItem(Object item) {
		selectItem(item, true);
	}

	/** Shows the item as the selection, in the model, the list and the editor. */
	private void select(Object item) {
		this.selectedItem = item;
		this.currentItem = item;
		ComboBoxModel m = getModel();
		if (m != null && !isEditable() && !contains(m, item)) {
			// JComboBox keeps a non-editable combo to the items of its list, while these combos
			// (colour, date, file, text) choose values that are in no list: the model takes the
			// value and JComboBox fires the change.
			m.setSelectedItem(item);
		} else {
			super.setSelectedItem(item);
		}
		// The editor shows the selection (it calls back only when the selection differs).
		if (getEditor() != null) {
			getEditor().setItem(getSelectedItem());
		}
	}

	private static boolean contains(ComboBoxModel m, Object item) {
		for (int i = 0; i < m.getSize(); i++) {
			Object e = m.getElementAt(i);
			if (e == null ? item == null : e.equals(item)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void fireItemStateChanged(ItemEvent e) {
		if (this.fireEvents) {
			super.fireItemStateChanged(e);
		}
	}

	@Override
	protected void fireActionEvent() {
		if (this.fireEvents) {
			super.fireActionEvent();
		}
	}

	/** Open to the combo's key actions in this package. */
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	public void fireItemEvent(ItemEvent e) {
		super.fireItemStateChanged(e);
	}

	/** Selects the item; with fire false no item or action event goes out. */
	public void setSelectedItemChecked(Object item, boolean fire) {
		boolean old = this.fireEvents;
		this.fireEvents = fire;
		try {
			select(item);
		} finally {
			this.fireEvents = old;
		}
	}

	public void setValue(Object value, boolean fire) {
		setSelectedItemChecked(value, fire);
	}

	public void setValueAndFire(Object value, boolean fire) {
		setSelectedItemChecked(value, fire);
	}

	public void selectValue(Object value, boolean fire) {
		setSelectedItemChecked(value, fire);
	}

	public void selectItem(Object value, boolean fire) {
		setSelectedItemChecked(value, fire);
	}

	public void setSelectedItem(Object item, boolean fire) {
		setSelectedItemChecked(item, fire);
	}

	public void applySelectedItem(Object item) {
		setSelectedItem(item);
	}

	public Object getValue() {
		return getSelectedItem();
	}

	public Object getSelectedValue() {
		return getSelectedItem();
	}

	public Object getCurrentValue() {
		return getSelectedItem();
	}

	public Object getEditorValue() {
		return isEditable() && getEditor() != null ? getEditor().getItem() : getSelectedItem();
	}

	/** JComboBox's own key selection (subclasses that override selectWithKeyChar call this). */
	public boolean selectByKeyChar(char keyChar) {
		return super.selectWithKeyChar(keyChar);
	}

	/** Moves the selection as the key does: up, down, page up/down, home, end. */
	public void selectForKey(Object source, int keyCode) {
		int size = getItemCount();
		if (size == 0) {
			return;
		}
		int i = getSelectedIndex();
		int page = Math.max(1, getMaximumRowCount() - 1);
		switch (keyCode) {
			case KeyEvent.VK_UP: i = i <= 0 ? 0 : i - 1; break;
			case KeyEvent.VK_DOWN: i = i < 0 ? 0 : Math.min(size - 1, i + 1); break;
			case KeyEvent.VK_PAGE_UP: i = Math.max(0, i - page); break;
			case KeyEvent.VK_PAGE_DOWN: i = Math.min(size - 1, Math.max(0, i) + page); break;
			case KeyEvent.VK_HOME: i = 0; break;
			case KeyEvent.VK_END: i = size - 1; break;
			default: return;
		}
		setSelectedIndex(i);
	}

	// ---- model ----

	@Override
	public void setModel(ComboBoxModel<E> aModel) {
		super.setModel(aModel);
		this.model = aModel;
		this.selector = aModel;
	}

	public void setComboModel(ComboBoxModel aModel) {
		setModel((ComboBoxModel<E>) aModel);
	}

	protected void installModel(ComboBoxModel aModel) {
		setModel((ComboBoxModel<E>) aModel);
	}

	public ComboBoxModel getListModel() {
		return getModel();
	}

	// ---- size and look ----

	public void setPrototypeText(String text) {
		setPrototypeDisplayValue((E) text);
		this.sizeInvalid = true;
	}

	public Object getPrototypeValue() {
		return getPrototypeDisplayValue();
	}

	public boolean isInsetsIncluded() {
		return true;
	}

	public boolean isCompact() {
		return this.displayMode != 0;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
		this.sizeInvalid = true;
		revalidate();
	}

	public int getHorizontalAlignment() {
		return SwingConstants.LEADING;
	}

	public int getVerticalAlignment() {
		return SwingConstants.CENTER;
	}

	public void updateEditorLayout() {
		this.sizeInvalid = true;
		revalidate();
		repaint();
	}

	public void updateToolTipText() {
		Object item = getSelectedItem();
		setToolTipText(item == null ? null : toText(item));
	}

	public AbstractButton getArrowButton() {
		if (this.popupButton == null) {
			this.popupButton = find(this, AbstractButton.class);
		}
		return this.popupButton;
	}

	public boolean isButtonVisible() {
		return this.buttonVisible && !this.popupOnly;
	}

	public void setPopupOnly(boolean popupOnly) {
		this.popupOnly = popupOnly;
		setEditable(!popupOnly && isEditable());
	}

	public String getPopupClassKey() {
		return getUIClassID() + ".popupClass";
	}

	public String getRendererClassKey() {
		return getUIClassID() + ".rendererClass";
	}

	public String getEditorClassKey() {
		return getUIClassID() + ".editorClass";
	}

	public String getPopupKey() {
		return getPopupClassKey();
	}

	public String getRendererKey() {
		return getRendererClassKey();
	}

	public String getEditorKey() {
		return getEditorClassKey();
	}

	// ---- popup ----

	/** The panel shown in the popup; null means the plain list. */
	public PopupComponent createPopupComponent() {
		return createChooser();
	}

	/** The chooser panel shown in the popup; null means the plain list. */
	public PopupComponent createChooser() {
		return null;
	}

	public PopupComponent createPopupPanel() {
		this.popupComponent = createPopupComponent();
		return this.popupComponent;
	}

	/** The panel the popup shows, or null until a popup has made one (createPopupPanel). */
	public PopupComponent getPopupComponent() {
		return this.popupComponent;
	}

	/** The panel is made again on the next popup. */
	public void resetPopup() {
		this.popupComponent = null;
	}

	public boolean hasStalePanel() {
		return this.popupComponent == null;
	}

	public JList createPopupList(ComboBoxModel aModel) {
		this.popupList = new JList(aModel);
		return this.popupList;
	}

	public void configurePopupList(JList list) {
		list.setFont(getFont());
		list.setCellRenderer(getRenderer());
		list.setSelectionMode(this.selectionMode.getListMode());
		list.setSelectedValue(getSelectedItem(), true);
	}

	/** How many items the popup list lets the user pick (applied by configurePopupList). */
	public void setSelectionMode(SelectionMode mode) {
		this.selectionMode = mode;
	}

	public JList getPopupList() {
		return this.popupList;
	}

	public void attachPopup(Popup2 window, PopupComponent panel) {
		this.popupWindow = window;
		this.popupComponent = panel;
	}

	public JComponent getKeyTarget(PopupComponent popup) {
		Component c = popup == null ? null : popup.getFocusTarget();
		return c instanceof JComponent ? (JComponent) c : popup;
	}

	public int getState() {
		return this.mode;
	}

	public int getPopupState() {
		return this.mode;
	}

	public int getComboMode() {
		return this.mode;
	}

	public int getNavigationMode() {
		return isEditable() ? 0 : 1;
	}

	public int getPopupStyle() {
		return this.mode;
	}

	public boolean isWindowDecorated() {
		return false;
	}

	public boolean isShowable() {
		return isShowing();
	}

	public boolean isPopupOpen() {
		return isPopupVisible();
	}

	public void setPopupOpen(boolean open) {
		setPopupVisible(open);
	}

	public void openPopup() {
		setPopupVisible(true);
	}

	public void showPopupMenu() {
		setPopupVisible(!isPopupVisible());
	}

	public boolean isRolloverSelected() {
		return !isEditable();
	}

	public boolean getRolloverFlag() {
		return isRolloverSelected();
	}

	public boolean isCycleOnDoubleClick() {
		return !isEditable();
	}

	public void setPlacement(int placement) {
		this.placement = placement;
	}

	/** Offset of the popup from its place below the combo: none, or the combo's height when above. */
	public Point getPlacementOffset() {
		return this.placement == SwingConstants.NORTH ? new Point(0, -getHeight()) : new Point(0, 0);
	}

	public void applyPopupSize(Dimension size) {
		this.popupSize = size;
	}

	public Dimension getPopupSize() {
		return this.popupSize;
	}

	public void positionDialog(JDialog dialog) {
		this.dialog = dialog;
		dialog.setLocationRelativeTo(this);
	}

	public void releaseDialog(JDialog dialog) {
		if (this.dialog == dialog) {
			this.dialog = null;
		}
	}

	public void onPopupShown() {
		firePopupMenuWillBecomeVisible();
	}

	public void onPopupHidden() {
		firePopupMenuWillBecomeInvisible();
	}

	public void onPopupCanceled(PopupMenuEvent e) {
		firePopupMenuCanceled();
	}

	/** Focus may leave unless it goes into the popup. */
	public boolean acceptsFocusLoss(FocusEvent e) {
		Component to = e.getOppositeComponent();
		return to == null || this.popupComponent == null || !SwingUtilities.isDescendingFrom(to, this.popupComponent);
	}

	// ---- actions and listeners ----

	public Action getEnterAction() {
		return new AbstractAction("enter") {
			@Override
			public void actionPerformed(ActionEvent e) {
				processEnter(true);
			}
		};
	}

	public Action getPopupAction() {
		return new AbstractAction("togglePopup") {
			@Override
			public void actionPerformed(ActionEvent e) {
				showPopupMenu();
			}
		};
	}

	public Action getEditorPrimaryAction() {
		return getEnterAction();
	}

	public Action getEditorSecondaryAction() {
		return new AbstractAction("cancel") {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelEditing();
			}
		};
	}

	public void addActionHandler(ActionListener l) {
		addActionListener(l);
	}

	public void removeActionHandler(ActionListener l) {
		removeActionListener(l);
	}

	public ActionListener[] getActionListenerArray() {
		return getActionListeners();
	}

	public ItemListener[] getItemListenerArray() {
		return getItemListeners();
	}

	public void addPopupHandler(PopupMenuListener l) {
		addPopupMenuListener(l);
	}

	public void removePopupHandler(PopupMenuListener l) {
		removePopupMenuListener(l);
	}

	public PopupMenuListener[] getPopupListenerArray() {
		return getPopupMenuListeners();
	}

	/** Takes the settings of a descriptor: each becomes a client property of the box. */
	public void configure(Map<String, ?> config) {
		if (config == null)
			return;
		for (Map.Entry<String, ?> e : config.entrySet())
			putClientProperty(e.getKey(), e.getValue());
	}

	/** Names the box after the descriptor's label (for assistive technologies and its tooltip). */
	public void setDescriptor(ComponentDescriptor descriptor) {
		String label = descriptor == null ? null : descriptor.getLabel();
		getAccessibleContext().setAccessibleName(label);
		setToolTipText(label);
	}

	// ---- added for app.table's combo renderers (ComboCellRenderer) ----

	/**
	 * Whether the box stands in a table as the renderer of a cell value, not as an editor: the
	 * renderer boxes mark themselves with the client property "AbstractComboBox.isTableCellRenderer".
	 */
	protected boolean isRenderingValue() {
		return getClientProperty("AbstractComboBox.isTableCellRenderer") != null;
	}
}
