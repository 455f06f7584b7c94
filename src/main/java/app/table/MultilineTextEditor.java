package app.table;

import app.color.ComboHost;
import app.color.MultilineStringCombo;

public class MultilineTextEditor extends ComboBase {

	public MultilineTextEditor() {
	}

	@Override
	public ComboHost createComboBox() {
		// Subclasses can change the editor by overriding createTextEditor.
		return createTextEditor();
	}

	protected MultilineStringCombo createTextEditor() {
		// A new editable MultilineStringCombo is made on every call.
		final MultilineStringCombo t = new MultilineStringCombo();

		t.setEditable(true);
		return t;
	}


}
