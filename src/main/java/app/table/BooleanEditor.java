package app.table;

import app.color.BaseComboBox;

public class BooleanEditor extends BaseEditor
{

	private static final long serialVersionUID = 5064074448060318926L;

	public BooleanEditor()
    {
        // Backed by the shared default model, with values of type Boolean.
        super(BaseComboBox.DEFAULT_MODEL, Boolean.class);
    }
}
