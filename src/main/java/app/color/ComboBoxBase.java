package app.color;

/**
 * The older combo box base of the library's editors (colour, file, text, number and date combos):
 * everything of ComboHost, with the popup made by the subclass (createPopupComponent) and the
 * editor by createEditor.
 */
public class ComboBoxBase<E> extends ComboHost<E> {
	public ComboBoxBase() {
		this(0);
	}

	public ComboBoxBase(int mode) {
		super(mode);
	}
}
