package app.table;

import app.color.BaseComboBox;

public class BooleanEditor extends BaseEditor
{

	private static final long serialVersionUID = 5064074448060318926L;

	public BooleanEditor()
    {
        // The choices true and false, with values of type Boolean.
        super(BaseComboBox.BOOLEAN_VALUES, Boolean.class);
    }
}
