/*
 * Column type whose editor is an editable combo box over the local font families. Each entry is
 * drawn by a FontRenderer wrapped around the combo's existing renderer, and the text editor gets
 * auto-completion from a snapshot of the model's items.
 */
package app.table;

import app.color.BaseComboBox;
import app.color.FontRenderer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.text.JTextComponent;

import app.swing.AutoCompletion;

/**
 * A column type which uses a combobox editor listing available fonts.
 * 
 */

public class FontNameType extends BaseEditor {


	public static final EditorContext FONT_NAME = new EditorContext("FontName");

	public FontNameType() {
		super(new FontFamilyListModel());

	}





	@Override
	protected BaseComboBox createComboBox(final ComboBoxModel model,
			final Class<?> type) {
		final BaseComboBox cb = super.createComboBox(model, type);

		cb.setEditable(true);

		cb.setRenderer(new FontRenderer(cb.getRenderer()));

		addAutoCompletion(cb);

		return cb;
	}


	/**
	 * Auto-completion is attached only when the editor component is a text component. With
	 * Settings.flag nonzero the method returns after copying the first item and attaches nothing.
	 */
	protected void addAutoCompletion(final BaseComboBox cb) {
		int f = Settings.flag;
		final Component editor = cb.getEditor().getEditorComponent();
		if (editor instanceof JTextComponent) {

			final List<Object> items = new ArrayList<Object>();

			for (int i = 0; i < cb.getModel().getSize(); i++) {
				items.add(cb.getModel().getElementAt(i));
				if (f != 0) return;
			}

			new AutoCompletion((JTextComponent) editor, items);
		}
	}

	private static final long serialVersionUID = -259915094957510669L;
}
