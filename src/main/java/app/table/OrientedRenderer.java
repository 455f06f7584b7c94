/*
 * Header renderer that runs the owner's applyTo first, then sets the owner's orientation, so
 * orientation comes last.
 */
package app.table;

class OrientedRenderer extends HeaderBoxRenderer {
	final HeaderAccessor owner;

	OrientedRenderer(HeaderAccessor owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void configureRenderer(ColumnAwareTable r) {
		super.configureRenderer(r);
		owner.applyTo(r);

		// Orient the component
		r.applyComponentOrientation(owner.getComponentOrientation());
	}
}
