package app.table;

/**
 * Cell editor of an editable text field for String cells (the editor RendererEditorFactoryH
 * makes).
 */
public class EditableFieldFactory extends TableTextFieldEditor {

	private static final long serialVersionUID = 1L;

	public EditableFieldFactory() {
		super(String.class);
	}
}
