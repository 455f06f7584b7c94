/*
 * Combo-box model that lists the local font family names, fetched from the graphics environment on
 * first use and then kept for later calls. The selection is stored apart from the list, and it is
 * set directly or by matching a font's name.
 */
package app.table;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

class CachedFontFamilyListModel extends AbstractListModel
	implements ComboBoxModel
{

	protected CachedFontFamilyListModel()
	{
		fontNames = null;
	}

	/**
	 * The lookup runs only while fontNames is null, and any exception is swallowed, so the next
	 * call tries the lookup again.
	 */
	private void loadFontNames()
	{
		if(fontNames != null)
			return;
		try
		{
			GraphicsEnvironment graphicsenvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
			fontNames = graphicsenvironment.getAvailableFontFamilyNames();
		}
		catch(Exception exception) { }
	}

	@Override
	public void setSelectedItem(Object obj)
	{
		selectedItem = obj;
		// Indexes -1,-1 report a change of selection rather than a change to the list contents.
		fireContentsChanged(this, -1, -1);
	}

	public void selectFont(Font font)
	{
		loadFontNames();
		// The match uses getFontName, the face name, against family names; if no entry is equal,
		// the selection is left unchanged.
		for(int i = 0; i < fontNames.length; i++)
			if(!font.getFontName().equals(fontNames[i]))
				continue;
			else
			{
				setSelectedItem(getElementAt(i));
				break;
			}
	}

	@Override
	public Object getSelectedItem()
	{
		return selectedItem;
	}

	@Override
	public int getSize()
	{
		loadFontNames();
		return fontNames.length;
	}

	@Override
	public Object getElementAt(int i)
	{
		loadFontNames();
		return fontNames[i];
	}

	private static final long serialVersionUID = 7928225035278585153L;
	private String fontNames[];
	private Object selectedItem;
}
