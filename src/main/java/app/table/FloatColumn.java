/*
 * Column type that binds ClassColumn to Float values through Float.class.
 */
package app.table;

public class FloatColumn extends ClassColumn<Float> {

	private static final long serialVersionUID = -6999138308549740699L;

	public FloatColumn() {
		super(Float.class);
	}

}
