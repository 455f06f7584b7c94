package app.table;

/**
 * The node of a category row of a property table: named after its category, it holds the
 * category's properties as children and a value of its own (none unless one is set).
 */
public class ValueNode extends PropertyNode {

	private static final long serialVersionUID = 1L;

	private Object value;

	public ValueNode(String name) {
		super(name, name, Object.class, null);
		setEditable(false);
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		Object old = this.value;
		this.value = value;
		firePropertyChange("value", old, value);
	}

	@Override
	public boolean isCategoryRow() {
		return true;
	}
}
