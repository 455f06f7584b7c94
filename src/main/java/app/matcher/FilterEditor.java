/*
 * Provides a Swing panel in which a user picks or types one filter value from a labelled combo
 * box. initialize prepares the offered items: null entries become "(Empty)". When the last element
 * of the values array is a CellRenderer, the first half holds the values and the second half their
 * renderers, and formatted labels are built from them. buildEditor throws away and recreates the
 * combo box, and adds a date button for Date or Calendar types. getValue maps the chosen label
 * back to its value, or parses typed text into valueType, while setValueType and setIncludeEmpty
 * rebuild the editor and setValue selects an item.
 */
package app.matcher;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import app.color.ComboBoxBase;
import app.color.ComboHost;
import app.color.CompactComboBox;
import app.color.EditableComboBox;
import app.color.MultiSelectComboBox;
import app.color.PopupComboBoxBase;
import app.color.PopupListHost;
import app.table.GridResources;
import layout.store.ComponentUtils;
import layout.store.ExtendedList;
import app.util.TypeUtil;
import app.render.CellRenderer;
import app.format.ValueFormatters;

public class FilterEditor extends JPanel {
	
	/**
	 * Decides the kind of combo box, and how text is parsed and formatted; while it is null,
	 * buildEditor leaves the panel empty.
	 */
	protected Class valueType;
	protected CellRenderer filter;
	/**
	 * The same array as values when no renderers are given; otherwise one formatted string per
	 * value, so label index i matches values[i].
	 */
	private Object[] labels;
	/**
	 * labels without a leading "(Empty)" entry; it is the very same array as labels when there is
	 * no such entry, which setIncludeEmpty relies on.
	 */
	private Object[] trimmedLabels;

	protected Object[] values;
	protected JComponent editorComponent;
	private boolean labelVisible = true;
	protected JLabel label;

	/**
	 * Chooses between labels and trimmedLabels for non-array editors.
	 */
	private boolean includeEmpty = true;

	/**
	 * Creates a FilterEditor
	 *
	 * @param type   data type for the field
	 * @param filter the filter used to render values, may be null
	 * @param values values offered by the editor. If the last element is a CellRenderer, the second half of the array
	 *               holds the renderers used to display the values of the first half
	 */
	public FilterEditor(Class type, CellRenderer filter, Object[] values) {
		initialize(type, filter, values);
	}

	void initialize(Class type, CellRenderer filter, Object[] values) {
		this.valueType = type;
		this.filter = filter;
		this.values = values;
		// Renderer mode needs at least two elements. For example {a, b, r1, r2} has half length 2,
		// so label 0 is a formatted with r1 and label 1 is b formatted with r2.
		boolean containCellRenderer = (this.values != null && this.values.length > 1 && this.values[this.values.length - 1] instanceof CellRenderer);

		// replace null values with "(Empty)"
		{
			if (!containCellRenderer) {
				if (this.values != null) {
					for (int i = 0; i < this.values.length; i++) {
						if (this.values[i] == null) {
							// This writes into the caller's array in place, because this.values is
							// the same reference.
							this.values[i] = "(Empty)";
						}
					}
				}
				this.labels = this.values;
			}
			if (containCellRenderer) {
				this.labels = new String[this.values.length >> 1];
				for (int i = (this.values.length >> 1) - 1; i >= 0; i--) {
					Object value = this.values[i + (this.values.length >> 1)];

					// A second-half element that is not a CellRenderer is formatted with a null
					// renderer.
					this.labels[i] = ValueFormatters.format(this.values[i], valueType, (value instanceof CellRenderer) ? (CellRenderer) value : null);
				}
			}
			// For example, labels {"(Empty)", "A", "B"} give trimmedLabels {"A", "B"}; any other
			// first label keeps the same reference.
			if (this.labels == null || this.labels.length < 1 || !("(Empty)".equals(this.labels[0]))) {
				this.trimmedLabels = this.labels;
			}
			else {
				this.trimmedLabels = new Object[this.labels.length - 1];
				System.arraycopy(this.labels, 1, this.trimmedLabels, 0, this.trimmedLabels.length);
			}
		}
		buildEditor();
	}

	/**
	 * Sets the editor component value type. A numeric value type is kept when the new type is only Number.
	 *
	 * @param type   the new value type
	 * @param filter the filter that can be used to get a descriptive text
	 */
	public void setValueType(Class type, CellRenderer filter) {
		if (this.valueType == type && this.filter == filter) {
			return;
		}
		// keep the specific numeric type when the new type is just Number
		if (!TypeUtil.isNumeric(this.valueType) || type != Number.class) {
			this.valueType = type;
		}
		this.filter = filter;
		buildEditor();
		// Needed because the child components were replaced.
		revalidate();
	}

	/**
	 * Rebuilds the editor component and its label.
	 */
	protected void buildEditor() {
		// Clears the old combo box and date button; if valueType is null, editorComponent still
		// points at the previous component.
		this.removeAll();
		if (this.valueType == null) {
			return;
		}

		// the last value is a CellRenderer when the values carry their own renderers
		boolean containCellRenderer = (this.values != null && this.values.length > 1 && this.values[this.values.length - 1] instanceof CellRenderer);

		// array types get a compact combo box, other types an editable one
		if (this.valueType.isArray()) {
			// In renderer mode the items are formatted strings, so the compact box is given
			// String[] as its type.
			this.editorComponent = new CompactComboBox(labels, containCellRenderer ? new String[0].getClass() : valueType);
			this.editorComponent.setName("CompactField");
			// ExtendedList.EMPTY goes in at index 0 only when the model is a DefaultComboBoxModel.
			if (((CompactComboBox) this.editorComponent).getModel() instanceof DefaultComboBoxModel) {
				((DefaultComboBoxModel) ((CompactComboBox) this.editorComponent).getModel()).insertElementAt(ExtendedList.EMPTY, 0);
			}
			((CompactComboBox) this.editorComponent).setEditable(true);
		}
		else {
			this.editorComponent = getIncludeEmpty() ? new EditableComboBox(this.labels) : new EditableComboBox(this.trimmedLabels);
			this.editorComponent.setName("CompactField");
			if (this.editorComponent instanceof JComboBox) {
				((EditableComboBox) this.editorComponent).setEditable(true);
			}
		}

		// A 30-character prototype fixes the preferred width no matter what the items are.
		if (this.editorComponent instanceof ComboBoxBase) {
			((ComboBoxBase) this.editorComponent).setPrototypeText("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		}
		else if (this.editorComponent instanceof JComboBox) {
			((JComboBox) this.editorComponent).setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		}

		// In renderer mode the labels are already text, so no filter renderer is installed.
		if (!containCellRenderer) {
			if (this.editorComponent instanceof ComboBoxBase) {
				((ComboBoxBase) this.editorComponent).setCellRenderer(filter);
			}
			else if (this.editorComponent instanceof JComboBox) {
				if (this.editorComponent instanceof ComboHost) {
					((ComboHost) this.editorComponent).setCellRenderer(this.filter);
				}
				else {
					// Wraps the existing renderer rather than replacing it, passing this editor to
					// FilterCellRenderer.
					ListCellRenderer renderer = ((JComboBox) this.editorComponent).getRenderer();
					((JComboBox) this.editorComponent).setRenderer(new FilterCellRenderer(this, renderer));
				}
			}
		}

		// Clears the selection on the new component; setIncludeEmpty restores its earlier value
		// after rebuilding.
		setValue(null);
		setLayout(new BorderLayout(4, 4));

		this.label = new JLabel(getBundleString("FilterEditor.value"));
		this.label.setDisplayedMnemonic(getBundleString("FilterEditor.value.mnemonic").charAt(0));
		JPanel top = ComponentUtils.createLabelPanel(label, editorComponent, "First");

		this.add(top);
		this.label.setVisible(getLabelVisible());

		// Only Date or Calendar types get the extra button, placed after the combo box.
		addDateButton(top, valueType, editorComponent);
	}

	public void setEditable2(boolean editable) {
		// ComboBoxBase is tried first; any component that is neither type is left unchanged.
		if (this.editorComponent instanceof ComboBoxBase) {
			((ComboBoxBase) this.editorComponent).setEditable(editable);
			return;
		}
		if (this.editorComponent instanceof JComboBox) {
			((JComboBox) this.editorComponent).setEditable(editable);
		}
	}

	String formatValue(Object valueComponent, boolean ignoreArray) {
		// Both null and "(Empty)" show the localized Filter.null text.
		if (valueComponent == null) {
			return GridResources.getBundle(getLocale()).getString("Filter.null");
		}
		else if ("(Empty)".equals(valueComponent)) {
			return GridResources.getBundle(getLocale()).getString("Filter.null");
		}
		else if (!ignoreArray || !valueType.isArray()) {
			return ValueFormatters.format(valueComponent, valueType, filter);
		}
		else {
			// With ignoreArray and an array type, elements are formatted with the component type;
			// for example String[] uses String.class.
			Class c = valueType.getComponentType();
			return ValueFormatters.format(valueComponent, c, filter);
		}
	}


	@Override
	public void setLocale(Locale l) {
		super.setLocale(l);
		// label stays null until buildEditor has run with a non-null valueType.
		if (this.label == null) {
			return;
		}
		this.label.setText(getBundleString("FilterEditor.value"));
		this.label.setDisplayedMnemonic(getBundleString("FilterEditor.value.mnemonic").charAt(0));
	}

	/**
	 * Adds the date button if the given type is a Date or Calendar.
	 */
	protected void addDateButton(JPanel content, Class type, JComponent combobox) {
		// isAssignableFrom also accepts subclasses such as java.sql.Date.
		if (!Date.class.isAssignableFrom(type) && !Calendar.class.isAssignableFrom(type)) {
			return;
		}

		ComboBoxBase dateButton = createDateButton();
		dateButton.setPopupOnly(true);
		// The listener gets this editor and the type, so picking a date can reach this editor.
		dateButton.addItemListener(new DateItemListener(this, type));
		content.add(dateButton, "After");
	}

	protected PopupComboBoxBase createDateButton() {
		return new DateButton(this);
	}

	public boolean getLabelVisible() {
		return this.labelVisible;
	}

	public void setLabelVisible(boolean labelVisible) {
		// Stored even before the label exists; buildEditor applies it when it creates the label.
		this.labelVisible = labelVisible;
		if (this.label == null) {
			return;
		}
		this.label.setVisible(getLabelVisible());
	}

	/**
	 * Returns the value defined by this editor.
	 *
	 * @return the value defined by this editor.
	 * @see #setValue
	 */
	public Object getValue() {
		// Like initialize, this checks values for null before reading it.
		boolean containCellRenderer = (this.values != null && this.values.length > 1 && this.values[this.values.length - 1] instanceof CellRenderer);
		// Multi-select components return an array, not a single object.
		if (this.editorComponent instanceof MultiSelectComboBox || this.editorComponent instanceof PopupListHost) {
			Object[] selectedObjects;
			if (this.editorComponent instanceof MultiSelectComboBox) {
				selectedObjects = ((ComboBoxBase) this.editorComponent).getSelectedObjects();
			}
			else {
				selectedObjects = ((PopupListHost) this.editorComponent).getSelectedObjects();
			}

			// Maps each selected label to the value at the same index. For example labels {"1.0",
			// "2.0"} with values {1.0, 2.0, r, r} and selection {"2.0"} give {2.0}; a label with
			// no match stays null.
			if (selectedObjects != null && containCellRenderer) {
				Object[] makesense = new Object[selectedObjects.length];
				for (int i = 0; i < selectedObjects.length; i++) {
					if (selectedObjects[i] == null) {
						makesense[i] = null;
						continue;
					}
					for (int j = 0; j < labels.length; j++) {
						if (selectedObjects[i].equals(labels[j])) {
							makesense[i] = values[j];
							break;
						}
					}
				}
				return makesense;
			}
			return selectedObjects;
		}
		else {
			Object selectedValue;
			if (this.editorComponent instanceof JComboBox) {
				selectedValue = ((JComboBox) this.editorComponent).getSelectedItem();
			}
			else {
				selectedValue = ((ComboBoxBase) this.editorComponent).getEditorValue();
			}
			if (selectedValue != null && containCellRenderer) {
				for (int j = 0; j < labels.length; j++) {
					if (selectedValue.equals(labels[j])) {
						return values[j];
					}
				}
				// In renderer mode, text that matches no label yields null.
				return null;
			}
			else {
				// typed text is parsed into the value type; numbers are converted to the exact numeric type
				if (this.editorComponent instanceof JComboBox && selectedValue instanceof String) {
					Object parsedValue = ValueFormatters.parse((String) selectedValue, this.valueType, this.filter);
					if (parsedValue != null) {
						// A value of the exact type or a subclass is returned without conversion.
						if (this.valueType.isAssignableFrom(parsedValue.getClass())) {
							return parsedValue;
						}
						// Converts between numeric types, for example a parsed Long 42 with
						// valueType Integer.class becomes Integer 42; types not listed here, such
						// as Byte, fall through and the raw text is returned.
						if (TypeUtil.isNumeric(this.valueType) &&
							TypeUtil.isNumeric(parsedValue.getClass())) {
							if (this.valueType == Float.class) return ((Number) parsedValue).floatValue();
							if (this.valueType == float.class) return ((Number) parsedValue).floatValue();
							if (this.valueType == Double.class) return ((Number) parsedValue).doubleValue();
							if (this.valueType == double.class) return ((Number) parsedValue).doubleValue();
							if (this.valueType == Long.class) return ((Number) parsedValue).longValue();
							if (this.valueType == long.class) return ((Number) parsedValue).longValue();
							if (this.valueType == Integer.class) return ((Number) parsedValue).intValue();
							if (this.valueType == int.class) return ((Number) parsedValue).intValue();
							if (this.valueType == Short.class) return ((Number) parsedValue).shortValue();
							if (this.valueType == short.class) return ((Number) parsedValue).shortValue();
						}
					}
				}
				// Returns text that failed to parse, or a non-string selection, unchanged.
				return selectedValue;
			}
		}
	}

	boolean setIncludeEmpty(boolean value) {
		boolean changed = false;
		// Acts only when the flag changes and a leading "(Empty)" was trimmed; otherwise the flag
		// itself stays as it was.
		if (this.includeEmpty != value && this.labels != this.trimmedLabels) {
			this.includeEmpty = value;
			// The value is read before the rebuild because buildEditor clears the selection.
			Object selectedValue = this.getValue();
			this.buildEditor();
			this.setValue(selectedValue);
			changed = true;
		}
		// Tells the caller whether the editor was rebuilt.
		return changed;
	}

	boolean getIncludeEmpty() {
		return this.includeEmpty;
	}

	/**
	 * Defines the editor component value(s).
	 *
	 * @param value The valueComponent or array of values.
	 */
	public void setValue(Object value) {
		// JComboBox is checked first and returns, so ComboBoxBase is only used for components that
		// are not JComboBox.
		if (this.editorComponent instanceof JComboBox) {
			((JComboBox) this.editorComponent).setSelectedItem(value);
			return;
		}
		if (this.editorComponent instanceof ComboBoxBase) {
			((ComboBoxBase) this.editorComponent).setSelectedItem(value);
		}
	}

	public String getDisplayText() {
		// Passes ignoreArray as false, so array values are formatted with the whole array type.
		return formatValue(getValue(), false);
	}

	protected String getBundleString(String key) {
		// The bundle is looked up on every call, so it follows the current locale.
		return ResourceBundle.getBundle("com.jidesoft.filter.filterEditor", getLocale()).getString(key);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// editorComponent is null until the first successful build.
		if (this.editorComponent == null) {
			return;
		}
		this.editorComponent.setEnabled(enabled);
	}


}
