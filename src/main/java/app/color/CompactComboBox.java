package app.color;

/**
 * A multi-select combo box for array values that shows the chosen items in its field on one
 * line, joined by ", ".
 */
public class CompactComboBox extends MultiSelectComboBox {

	private static final long serialVersionUID = 1L;

	public CompactComboBox(Object[] items, Class<?> selectionClass) {
		super(items, selectionClass);
	}

	@Override
	public String toText(Object value) {
		if (!(value instanceof Object[])) {
			return super.toText(value);
		}
		StringBuilder text = new StringBuilder();
		for (Object item : (Object[]) value) {
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(item == null ? "" : super.toText(item));
		}
		return text.toString();
	}
}
