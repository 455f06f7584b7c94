/*
 * Editable combo-box editor for font family names, listed from CachedFontFamilyListModel. Each
 * entry is drawn through FontRenderer, and type-ahead completion is added to the editor. The
 * completion list is a snapshot of the list model's items, taken when the combo box is created.
 */
package app.table;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.text.JTextComponent;

import app.color.BaseComboBox;
import app.color.FontRenderer;
import app.swing.AutoCompletion;

public class FontNameEditor extends BaseEditor
{

	@Override
	protected BaseComboBox createComboBox(ComboBoxModel comboboxmodel, Class<?> class1)
	{
		BaseComboBox combobox = super.createComboBox(comboboxmodel, class1);
		combobox.setEditable(true);
		// Wraps the renderer that is already installed rather than discarding it.
		combobox.setRenderer(new FontRenderer(combobox.getRenderer()));
		attachAutoComplete(combobox);
		return combobox;
	}

	public FontNameEditor()
	{
		super(new CachedFontFamilyListModel());
	}

	protected void attachAutoComplete(BaseComboBox combobox)
	{
		Component component = combobox.getEditor().getEditorComponent();
		// Completion is attached only when the editor component is a text component; otherwise the
		// combo box stays without it.
		if(component instanceof JTextComponent)
		{
			ArrayList<Object> arraylist = new ArrayList<Object>();
			for(int i = 0; i < combobox.getListModel().getSize(); i++)
				arraylist.add(combobox.getListModel().getElementAt(i));
			new AutoCompletion((JTextComponent)component, arraylist);
		}
	}

	private static final long serialVersionUID = -5805524500248586743L;
	public static final EditorContext FONT_NAME = new EditorContext("FontName");
}
