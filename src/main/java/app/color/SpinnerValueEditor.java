/*
 * A spinner combo editor whose item is the spinner's value, read and written directly through the
 * inherited spinner field.
 */
package app.color;

public class SpinnerValueEditor extends SpinnerComboEditor {

	final NumberSpinnerCombo numberCombo;

	public SpinnerValueEditor(NumberSpinnerCombo numberCombo, Class<?> clazz) {
		super(numberCombo, clazz);
		this.numberCombo = numberCombo;
	}

	@Override
	public Object getItem() {
		return spinner.getValue();
	}

	@Override
	public void setItem(Object obj) {
		spinner.setValue(obj);
	}
}
