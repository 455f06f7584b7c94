package app.color;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.plaf.UIResource;

import layout.store.Searchable;
import app.render.CellRenderer;
import app.format.ValueFormatter;

public class EditableComboBox extends ComboHost {
	/**
	 * Shared array, so a change to it affects every user.
	 */
	public static Object[] BOOLEAN_ITEMS={Boolean.TRUE,Boolean.FALSE};
	
	private boolean selectable=true;
	JList popupList;
	
	public EditableComboBox() {
		this(new Object[0]);
	}
	
	public EditableComboBox(Object[] items) {
		this(items,Object.class);
	}

	public EditableComboBox(Vector<?> items) {
		this(items,Object.class);
	}

	public EditableComboBox(ComboBoxModel model) {
		this(model,Object.class);
	}

	public EditableComboBox(Object[] items,Class<?> type) {
		// Each constructor sets the model before the value type, then object mode.
		super(0);
		setModel(new DefaultComboBoxModel(items));
		setValueType(type);
		setObjectMode(true);
	}
	
	public EditableComboBox(Vector<?> items,Class<?> type) {
		super(0);
		setModel(new DefaultComboBoxModel(items));
		setValueType(type);
		setObjectMode(true);
	}
	
	public EditableComboBox(ComboBoxModel model,Class<?> type) {
		super(0);
		setModel(model);
		setValueType(type);
		setObjectMode(true);
	}
	
	@Override
	public PopupComponent createPopupComponent() {
		ObjectComboBox popup=createListPopup(dataModel,getValueType(),getFormatter(),getCellRenderer());
		popup.setAutoSized(true);
		// Flag value 16 is passed on unchanged to the popup.
		popup.setResizableCorner(16);
		popup.setMaximumRowCount(getMaximumRowCount());
		return popup;

	}

	protected ObjectComboBox createListPopup(ComboBoxModel popupModel,Class<?> type,ValueFormatter formatter,CellRenderer renderer) {
    	// The same model serves as the popup's model and its list model, so list indexes map
    	// straight to items.
    	ObjectComboBox popup=new PopupListPopup(this,popupModel,type,formatter,renderer,popupModel);
    	popup.setCellRenderer(getRenderer());
    	return popup;
	}

	/**
	 * Creates the list of the popup.
	 * @param model the model component for the list
	 * @return the list, or <code>null</code> to use the popup's default list
	 */
	protected JList createList(ComboBoxModel model) {
		// Returning null makes the popup build its default list; subclasses override to supply
		// their own.
		return null;
	}
	
	/**
	 * Returns the popup list.
	 * @return the list of the popup, or <code>null</code> if the popup is not visible
	 */
	public JList getPopupList() {
		// Null when the popup is hidden even though the list object may still exist.
		return isPopupVisible() ? popupList : null;
	}
	
    public boolean selectWithKeyChar(char keyChar) {
    	// An installed Searchable takes over typed characters, so key-char selection is skipped.
    	if(getClientProperty("Searchable") instanceof Searchable) {
    		return false;
       	}
    	if(selectByKeyChar(keyChar)) {
    		return true;
    	}
    	return false;
    }

	/**
	 * Sets the font of the combo on the popup list unless it comes from the look and feel.
	 */
	protected void configureList(JList list) {
		Font f=getFont();
		if(f == null) {
			return;
		}
		// Fonts from the look and feel are left alone so the list keeps its own defaults.
		if(!(f instanceof UIResource)) {
			list.setFont(f);
		}
	}
	
	@Override
	protected List<KeyStroke> filterKeyStrokes() {
		List<?> keys=super.filterKeyStrokes();
        // Left and right are removed so they stay with the text editor instead of the combo.
        keys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0));
        keys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0));
		return (List<KeyStroke>)keys;
	}
	
	@Override
	public JComponent getKeyTarget(PopupComponent popup) {
		if(popup instanceof ObjectComboBox) {
			return ((ObjectComboBox)popup).getList();
		}
		return super.getKeyTarget(popup);
	}
	/**
	 * Returns if the <code>EditableComboBox</code> may be selectable.
	 * @return if the <code>EditableComboBox</code> may be selectable
	 */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Sets if the <code>EditableComboBox</code> may be selectable.
     * @param selectable
     */
    public void setSelectable(boolean selectable) {
        this.selectable=selectable;
    }
	
	public void handleKeyAction(Component c, int keyCode) {
		if(!isEnabled()) {
			return;
		}
		// An empty model has no index to select, and getIndexForKey would yield -1.
		if(dataModel.getSize() == 0) {
			return;
		}
		// Inside a table the value is set without committing; otherwise setSelectedItem fires the
		// usual combo events.
		boolean isTableCellEditor=getClientProperty("AbstractComboBox.isTableCellEditor") != null;
		int i=getIndexForKey(keyCode);
		if(!isTableCellEditor) {
			setSelectedItem(dataModel.getElementAt(i));
		} else {
			selectValue(dataModel.getElementAt(i),false);
		}
	}

	private int getIndexForKey(int keyCode) {
		int index=getSelectedIndex();
		if(keyCode == KeyEvent.VK_PAGE_UP) {
			int maxRows=getMaximumRowCount();
			index-=maxRows;
			// Page up clamps at the first item, e.g. index 3 with 8 rows gives 0.
			if(index < 0) {
				index=0;
			}
		} else if(keyCode == KeyEvent.VK_PAGE_DOWN) {
			int maxRows=getMaximumRowCount();
			index+=maxRows;
			int size=dataModel.getSize();
			if(index < size) {
				return index;
			}
			// Page down clamps at the last item, e.g. index 5, 8 rows, size 10 gives 9.
			index=size - 1;
		} else if(keyCode == KeyEvent.VK_HOME) {
			index=0;
		} else if(keyCode == KeyEvent.VK_END) {
			index=dataModel.getSize() - 1;
		} else if(keyCode == KeyEvent.VK_DOWN) {
			++index;
			int size=dataModel.getSize();
			if(index >= size) {
				// Down wraps from the last item to the first.
				index=0;
			}
		} else if(keyCode == KeyEvent.VK_UP) {
			--index;
			int size=dataModel.getSize();
			if(index < 0) {
				// Up wraps from the first item to the last; with no selection (-1) it also lands
				// on size - 2.
				index=size - 1;
			}
		}
		return index;
	}

	/** Takes the colours and font of the table cell it paints. */
	public void configureForTable(JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
		setFont(table.getFont());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
	}

	/** Shows the value as the selected one, telling the item listeners only when fire is set. */
	public void setSelectedValue(Object value, boolean fire) {
		setSelectedItem(value, fire);
	}
}
