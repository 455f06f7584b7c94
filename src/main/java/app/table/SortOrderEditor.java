package app.table;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import layout.store.RowColumnLayout;
import layout.store.ComponentUtils;
import app.sort.ColumnFilter;
import app.sort.NumberComparators;
import app.sort.NumericTextComparators;
import app.sort.StringComparators;
import app.util.TypeUtil;

/**
 * Editor to specify the sorting order and comparator for a column.
 */
public class SortOrderEditor extends JPanel {

	//========== Instance Variables
	/** The type of the model data for the specified column (or null). */
	private Class<?> columnClass;
	/** For selecting forward or reverse sort. */
	private JRadioButton ascendingButton, descendingButton;
	/** For selecting comparator options. */
	private JComboBox comparatorBox;

	//========== Constructors
	/**
	 * Creates a sort order editor with no column type.
	 */
	public SortOrderEditor() {
		super();
		this.buildComponents();
	}//SortOrderEditor()

	/**
	 * Creates a sort order editor for the specified column type,
	 * which may be null.
	 */
	public SortOrderEditor(Class<?> columnClass) {
		super();
		this.columnClass = columnClass;
		this.buildComponents();
	}//SortOrderEditor(Class)

	//========== Properties
	/**
	 * Returns the forced class of column values, which may be null.
	 */
	public Class<?> getColumnClass() {
		return this.columnClass;
	}//getColumnClass();

	/**
	 * Sets the forced class of column values, which may be null
	 * to specify no constraint.
	 */
	public void setColumnClass(Class<?> columnClass) {
		this.columnClass = columnClass;
		// Drop the old children first, because buildComponents only adds to the panel and would
		// otherwise stack a second set of controls.
		this.removeAll();
		this.buildComponents();
		// Structure changed, so layout and painting must be redone for the new controls to appear.
		this.revalidate();
		this.repaint();
	}//setColumnClass(Class)

	//========== Creation
	/**
	 * Populate the panel with components.
	 */
	protected void buildComponents() {
		// The layout is installed on every build so that a rebuild from setColumnClass starts with
		// a fresh layout.
		this.setLayout(new RowColumnLayout(this, 0, 6 ));
		ResourceBundle resources= GridResources.getBundle(this.getLocale());
		//Ascending (forward sort) / Descending (reverse sort)
		if (this.columnClass != null) {
			this.ascendingButton= new JRadioButton(resources.getString("SortOrderEditor.ascending"));
			this.descendingButton= new JRadioButton(resources.getString("SortOrderEditor.descending"));
			ButtonGroup group= new ButtonGroup();
			group.add(this.ascendingButton);
			group.add(this.descendingButton);
			JPanel sortPanel= new JPanel(new GridLayout(2,1) );
			sortPanel.add(this.ascendingButton);
			sortPanel.add(this.descendingButton);
			this.add(sortPanel);
		}//if type was specified

		//Comparator selection
		this.comparatorBox= this.createComparatorBox(this.columnClass);
		if (this.comparatorBox != null) {
			this.add(new JLabel(resources.getString("SortOrderEditor.options")) );
			this.add(ComponentUtils.wrap(this.comparatorBox) );
		}//if
		// The glue is marked "vary" so that it takes up the extra height and keeps the controls at
		// the top.
		this.add(Box.createGlue(), "vary");
	}//buildComponents()

	/**
	 * Creates a combo box of comparators for the specified column type.
	 * If the type is not supported, null is returned.
	 */
	protected JComboBox createComparatorBox(Class<?> columnClass) {
		JComboBox box= null;
		ResourceBundle resources= GridResources.getBundle(this.getLocale());
		//See if comparator options available
		boolean hasOptions= this.isStringType(columnClass);
		//Create options for text types first
		if (hasOptions) {
			// The item order here fixes the index meanings in getComparator and setComparator.
			// String gets six entries, including the two locale-specific ones; other char
			// sequences get four, so from "containNumber" on their indexes are shifted down by
			// two.
			if (columnClass == String.class) {
				box= new JComboBox(new String[] {
		 			resources.getString("Comparator.string.default"),
		 			resources.getString("Comparator.string.ignoreCase"),
		 			resources.getString("Comparator.string.localeSpecific"),
		 			resources.getString("Comparator.string.localeSpecificIgnoreCase"),
		 			resources.getString("Comparator.string.containNumber"),
		 			resources.getString("Comparator.string.containNumberIgnoreCase")
		 			} );
			} else {
				box= new JComboBox(new String[] {
		 			resources.getString("Comparator.string.default"),
		 			resources.getString("Comparator.string.ignoreCase"),
		 			resources.getString("Comparator.string.containNumber"),
		 			resources.getString("Comparator.string.containNumberIgnoreCase")
		 			} );
			}//if-else supported type variations
		 	// The box is not editable, so the selected index always maps to one of the listed
		 	// entries.
		 	box.setEditable(false);
			return box;
		}//if supported string type
		//Else perhaps a number?
		hasOptions= this.isNumberType(columnClass);
		if (hasOptions) {
		 	box= new JComboBox(new String[] {
		 	  	resources.getString("Comparator.number.actual"),
		 	  	resources.getString("Comparator.number.absolute") } );
		 	box.setEditable(false);
		}//if supported number type
		return box;
	}//createComparatorBox(Class)

	//========== Evaluation
	/**
	 * Tests whether numeric comparators supported for the specified type.
	 */
	private boolean isNumberType(Class<?> columnClass) {
		// Any Number subclass qualifies, for example Integer or a BigDecimal column.
		boolean ofType= (columnClass == null) ? false : Number.class.isAssignableFrom(columnClass);
		//Include results if exact type
		if (ofType)
			return true;
		//Now test for equivalent basic types
		ofType= (columnClass == null) ? false : TypeUtil.isPrimitive(columnClass);
		//Anything but character currently supported
		if (ofType) {
			// Primitive char is excluded, so a char column gets no number options.
			ofType= (columnClass != char.class);
		}//if char
		return ofType;
	}//isNumberType(Class)

	/**
	 * Tests whether string comparators supported for the specified type.
	 */
	private boolean isStringType(Class<?> columnClass) {
		// CharSequence covers String as well as other text types such as StringBuilder.
		boolean ofType= (columnClass == null) ? false : CharSequence.class.isAssignableFrom(columnClass);
		//Include results if exact type
		if (ofType)
			return true;
		return false;
	}//isStringType(Class)

	//========== Access
	/**
	 * Tests whether the sort should be in forward (true) or
	 * reverse (false) order.
	 */
	public boolean isAscending() {
		return this.ascendingButton != null && this.ascendingButton.isSelected();
	}//isAscending()

	/**
	 * Sets whether the sort should be in forward (true) or reverse (false)
	 * order.
	 */
	public void setAscending(boolean ascending) {
		if (this.ascendingButton == null) {
			return;
		}//if no sort buttons
		if (ascending) {
			this.ascendingButton.setSelected(true);
		} else {	//descending
			this.descendingButton.setSelected(true);
		}//if else
	}//setAscending(boolean)

	/**
	 * Returns the comparator represented by this editor.
	 * Returns null if no special comparator was selected or the
	 * column type offers no options.
	 */
	public ColumnFilter getComparator() {
		//Check for some options supported
		boolean hasOptions= this.isStringType(this.columnClass);
		if (hasOptions) {
			if (this.columnClass == String.class) {
				//String; note Java strings are also char sequences
				switch (this.comparatorBox.getSelectedIndex()) {
				// Index 0 is the "default" entry for String and maps to StringComparators.DEFAULT.
				case 0:
					return StringComparators.DEFAULT;
				case 1:
					return StringComparators.IGNORE_CASE;
				// The locale-specific entry returns null, so the caller uses its default
				// comparison; setComparator maps null back to this index.
				case 2:
					return null;
				case 3:
					return new ColumnFilter("Ignorecase");
				case 4:
					return NumericTextComparators.DEFAULT;
				case 5:
					return NumericTextComparators.IGNORE_CASE;
				default:
					return null;
				}//switch
			} else {
				//Character sequences other than Java strings
				switch (this.comparatorBox.getSelectedIndex()) {
				// Without the locale entries, indexes 2 and 3 here mean the number-containing
				// comparators.
				case 0:
					return StringComparators.DEFAULT;
				case 1:
					return StringComparators.IGNORE_CASE;
				case 2:
					return NumericTextComparators.DEFAULT;
				case 3:
					return NumericTextComparators.IGNORE_CASE;
				default:
					return null;
				}//switch
			}//if-else strings vs. other char sequences
		}//if strings (or other supported types)
		//Check for number comparators
		hasOptions= this.isNumberType(this.columnClass);
		if (hasOptions) {
			// Index 0 ("actual") and any other selection return null, so only index 1 yields a
			// special comparator.
			int option= this.comparatorBox.getSelectedIndex();
			if (option == 1)		//absolute comparison
				return NumberComparators.ABSOLUTE;
			else					//actual comparison, the default
				return null;
		}//if supported number type
		//No support for anything special, use the default
		return null;
	}//getComparator()

	/**
	 * Sets the comparator represented by this editor.
	 * Comparators that are not offered for the column type
	 * leave the selection unchanged.
	 */
	public void setComparator(ColumnFilter comparator) {
		boolean hasOptions= this.isStringType(this.columnClass);
		if (hasOptions) {
			// Indexes 0 and 1 have the same meaning for all text types, so these checks come
			// before the String split.
			if (StringComparators.DEFAULT.equals(comparator)) {
				this.comparatorBox.setSelectedIndex(0);
			} else if (StringComparators.IGNORE_CASE.equals(comparator)) {
				this.comparatorBox.setSelectedIndex(1);
			} else if (this.columnClass == String.class) {
				//String; note Java strings are also char sequences
				if (ColumnFilter.DEFAULT.equals(comparator) || null == comparator) {
					this.comparatorBox.setSelectedIndex(2);
				} else if (new ColumnFilter("Ignorecase").equals(comparator)) {
					this.comparatorBox.setSelectedIndex(3);
				} else if (NumericTextComparators.DEFAULT.equals(comparator)) {
					this.comparatorBox.setSelectedIndex(4);
				} else if (NumericTextComparators.IGNORE_CASE.equals(comparator)) {
					this.comparatorBox.setSelectedIndex(5);
				}//if-else comparator specified
			} else {
				//Character sequences other than Java strings
				if (NumericTextComparators.DEFAULT.equals(comparator)) {
					// For non-String sequences the number-containing entries sit at 2 and 3; any
					// other value leaves the selection as it was.
					this.comparatorBox.setSelectedIndex(2);
				} else if (NumericTextComparators.IGNORE_CASE.equals(comparator)) {
					this.comparatorBox.setSelectedIndex(3);
				}//if-else comparator specified
			}//if-else
			return;
		}//if strings (or other supported types)
		//Check for number comparators
		hasOptions= this.isNumberType(this.columnClass);
		if (hasOptions) {
			if (NumberComparators.ABSOLUTE.equals(comparator)) {
				this.comparatorBox.setSelectedIndex(1);
			} else {
				// Null or any comparator other than ABSOLUTE selects "actual", which is index 0.
				this.comparatorBox.setSelectedIndex(0);
			}//if-else comparator specified
		}//if supported number type
	}//setComparator(ColumnFilter)

}//SortOrderEditor
