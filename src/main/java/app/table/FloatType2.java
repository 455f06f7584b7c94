/*
 * Column type whose value class is Float, passed to ClassColumn.
 */
package app.table;

public class FloatType2 extends ClassColumn<Float> {

	private static final long serialVersionUID = -6999138308549740699L;

	public FloatType2() {
		super(Float.class);
	}

}
