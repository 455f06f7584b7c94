/*
 * Combo box model that lists the local graphics environment's font family names, loaded on first
 * use by size, element or selection calls. The selection is stored apart from the list and may be
 * any object. selectFont selects the first family whose name equals the font's name.
 */
package app.table;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A combo box model that takes font family names from the local environment.
 * 
 */

class FontFamilyListModel extends AbstractListModel implements
		ComboBoxModel {
	
	private Object selectedItem;


	private String[] fontNames = null;

	protected FontFamilyListModel() {
		super();
	}

	/**
	 * With Settings.flag at zero the names load only once; an exception from the lookup is
	 * swallowed and leaves fontNames as it was.
	 */
	private void loadFontNames() {
		if (Settings.flag == 0) {
			if (fontNames != null) {
				return;
			}
		}
		try {
			fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAvailableFontFamilyNames();
		} catch (Exception e) {
		}
	}

	@Override
	public void setSelectedItem(final Object anItem) {
		selectedItem = anItem;
		// The index range -1 to -1 reports a change of selection rather than of list contents.
		fireContentsChanged(this, -1, -1);
	}

	public void selectFont(final Font selectedFont) {
		loadFontNames();
		for (int i = 0; i < fontNames.length; i++) {
			if (selectedFont.getFontName().equals(fontNames[i])) {
				setSelectedItem(getElementAt(i));
				break;
			}
		}
	}

	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}

	@Override
	public int getSize() {
		loadFontNames();
		return fontNames.length;
	}

	@Override
	public Object getElementAt(final int index) {
		loadFontNames();
		return fontNames[index];
	}

	private static final long serialVersionUID = -4940532017466186600L;
}
