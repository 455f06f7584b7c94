package app.table;

import app.color.ComboHost;
import app.editors.TextEditor;

public class TextType2 extends ComboBase {

	public TextType2() {
	}

	@Override
	public ComboHost createEditor() {
		// Subclasses can change the editor by overriding createTextEditor.
		return createTextEditor();
	}

	protected TextEditor createTextEditor() {
		// A new editable TextEditor is made on every call.
		final TextEditor t = new TextEditor();

		t.setEditable(true);
		return t;
	}


}
