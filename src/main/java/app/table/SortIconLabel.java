package app.table;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import app.icon.ImageTinter;
import app.ui.BorderLookup;

/** 
 * Concrete SortIndicator that manages sort arrows.
 */
class SortIconLabel extends JLabel implements SortIndicator {

	//========== Master
	/** Header renderer that uses this label. */
	final SortHeaderRenderer owner;

	//========== Constructors
	/**
	 * Creates a label that manages the sort state.
	 */
	SortIconLabel(SortHeaderRenderer owner) {
		super();
		this.owner= owner;
	}//SortIconLabel(SortHeaderRenderer)

	//========== Instance
	/**
	 * Update the state of the sort component.
	 */
	@Override
	public void updateState(JTable table,boolean ordered) {
		// A BaseTable supplies its own sort icon, and the look and feel lookup below is skipped.
		if (table instanceof BaseTable) {
			//Get sort icon from the table
			this.setIcon(((BaseTable)table).getSortIcon(ordered) );
			return;
		}//if base table
		//Lighter arrow color when the table is disabled
		boolean enabled= table.isEnabled();
		// The arrow is drawn in a lighter shadow color when the table is disabled.
		Color dark= (enabled) ? BorderLookup.getColor("controlDkShadow") : BorderLookup.getColor("controlShadow");
		if (ordered) {
			// A look-and-feel icon takes priority; the bundled image is used only when none is
			// defined.
			Icon icon= BorderLookup.getIcon("Table.ascendingSortIcon");
			//Use system-wide icon if present
			if (icon != null) {
				this.setIcon(icon);
			} else if (CategorizedTable.ascendingIcon != null) {
				//Tint the image-based icon with the arrow color
				this.setIcon(new ImageIcon(ImageTinter.replaceColor(CategorizedTable.ascendingIcon.getImage(),Color.black,dark) ) );
			}//if-else custom l&f default
		} else {
			Icon icon= BorderLookup.getIcon("Table.descendingSortIcon");
			if (icon != null) {
				this.setIcon(icon);
			} else if (CategorizedTable.descendingIcon != null) {
				//Tint the image-based icon with the arrow color
				this.setIcon(new ImageIcon(ImageTinter.replaceColor(CategorizedTable.descendingIcon.getImage(),Color.black,dark) ) );
			}//if-else custom l&f default
		}//if-else sort order
	}//updateState(JTable,boolean)

}//SortIconLabel
