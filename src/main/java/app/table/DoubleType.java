/*
 * Table column type for Double values, passing Double.class to ClassColumn.
 */
package app.table;

public class DoubleType extends ClassColumn<Double> {

	private static final long serialVersionUID = -1385072508645879177L;
	
	public DoubleType() {
		super(Double.class);
	}
	


}
