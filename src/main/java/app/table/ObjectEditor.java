/*
 * Cell editor backed by a plain BaseComboBox, created in createObjectEditor so a subclass can
 * return another BaseComboBox.
 */
package app.table;

import app.color.ComboBoxBase;
import app.color.BaseComboBox;

public class ObjectEditor extends ComboCellEditor
{

	private static final long serialVersionUID = 1797590433624014151L;

	@Override
	public ComboBoxBase createComboBox()
    {
        return createObjectEditor();
    }

    protected BaseComboBox createObjectEditor()
    {
        return new BaseComboBox();
    }
}
