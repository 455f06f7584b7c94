package layout.store;

/**
 * Whether what the user picked in a combo by keys or in its popup counts as chosen: then it is
 * committed when the focus leaves the combo.
 */
public class SelectionState {

	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
