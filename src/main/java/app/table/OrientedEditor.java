/*
 * Header editor that first mirrors the owner's orientation, then applies the inherited alignment,
 * and finally lets the owner's applyTo adjust the component.
 */
package app.table;

class OrientedEditor extends HeaderBoxCellEditor {
	private static final long serialVersionUID = 8656928681639076184L;
	final HeaderAccessor owner;

	OrientedEditor(HeaderAccessor owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void configureEditor(ColumnAwareTable r) {
		// Orient the component
		r.applyComponentOrientation(owner.getComponentOrientation());

		super.configureEditor(r);

		owner.applyTo(r);
	}
}
